/*
 * Stand-in for the app's missing "cloudfront" JNI library (loaded by cc.clip.api.CloudFront).
 * Plain stand-in, no served package: it builds S3-style POST upload policies for real
 * (expiry one hour from now, bucket, key prefix, acl and content-type conditions, base64)
 * and signs them with HMAC-SHA1 (javax.crypto.Mac, called back through JNI).
 * The access key and the secret are read at call time from the Java system properties
 * clip.cdn.accessKey and clip.cdn.secret, which the stub server's runs set; nothing is built in.
 * The app asks for a policy and then for its signature in two calls, so each kind keeps the
 * policy it last gave out and the signature signs that one (a fresh one if none was given).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <sys/time.h>
#include <pthread.h>

#define BUCKET "clip-uploads"

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* Base64 of len bytes; the caller frees the result. */
static char *base64(const unsigned char *in, size_t len)
{
	char *out = malloc(4 * ((len + 2) / 3) + 1);
	size_t i, o = 0;
	if (out == NULL)
		return NULL;
	for (i = 0; i + 2 < len; i += 3) {
		unsigned v = (in[i] << 16) | (in[i + 1] << 8) | in[i + 2];
		out[o++] = B64[(v >> 18) & 63];
		out[o++] = B64[(v >> 12) & 63];
		out[o++] = B64[(v >> 6) & 63];
		out[o++] = B64[v & 63];
	}
	if (i < len) {
		unsigned v = in[i] << 16;
		if (i + 1 < len)
			v |= in[i + 1] << 8;
		out[o++] = B64[(v >> 18) & 63];
		out[o++] = B64[(v >> 12) & 63];
		out[o++] = (i + 1 < len) ? B64[(v >> 6) & 63] : '=';
		out[o++] = '=';
	}
	out[o] = '\0';
	return out;
}

static void throw_state(JNIEnv *env, const char *msg)
{
	jclass c = (*env)->FindClass(env, "java/lang/IllegalStateException");
	if (c != NULL)
		(*env)->ThrowNew(env, c, msg);
}

/* The value of a Java system property, or NULL with an IllegalStateException pending. */
static jstring property(JNIEnv *env, const char *name)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get;
	jstring value;
	char msg[128];
	if (system == NULL)
		return NULL;
	get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	if (get == NULL)
		return NULL;
	value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
	if ((*env)->ExceptionCheck(env))
		return NULL;
	if (value == NULL || (*env)->GetStringUTFLength(env, value) == 0) {
		snprintf(msg, sizeof msg, "system property %s is not set", name);
		throw_state(env, msg);
		return NULL;
	}
	return value;
}

/* base64 of the policy JSON for a key prefix and an acl; the caller frees the result. */
static char *policy(const char *prefix, const char *acl)
{
	struct timeval now;
	struct tm utc;
	time_t expiry;
	char stamp[32], json[512];
	gettimeofday(&now, NULL);
	expiry = now.tv_sec + 3600;
	gmtime_r(&expiry, &utc);
	strftime(stamp, sizeof stamp, "%Y-%m-%dT%H:%M:%S", &utc);
	snprintf(json, sizeof json,
		"{\"expiration\":\"%s.%03ldZ\",\"conditions\":[{\"bucket\":\"" BUCKET "\"},"
		"[\"starts-with\",\"$key\",\"%s\"],{\"acl\":\"%s\"},[\"starts-with\",\"$Content-Type\",\"\"]]}",
		stamp, (long) (now.tv_usec / 1000), prefix, acl);
	return base64((const unsigned char *) json, strlen(json));
}

enum { VIDEO, CARD_VIDEO, MARKER, CARD_MARKER, PHOTO, KINDS };

static const char *const PREFIX[KINDS] = {
	"preupload/movie/", "preupload/movie/", "preupload/marker/", "preupload/marker/", "uploads/"
};
static const char *const ACL[KINDS] = { "private", "private", "private", "private", "public-read" };

static char *last[KINDS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* A fresh policy for the kind, kept as the one its next signature signs. */
static jstring policy_string(JNIEnv *env, int kind)
{
	char *p = policy(PREFIX[kind], ACL[kind]);
	jstring s;
	if (p == NULL)
		return NULL;
	s = (*env)->NewStringUTF(env, p);
	pthread_mutex_lock(&lock);
	free(last[kind]);
	last[kind] = p;
	pthread_mutex_unlock(&lock);
	return s;
}

/* A copy of the policy last given out for the kind, or a fresh one. */
static char *signed_policy(int kind)
{
	char *p = NULL;
	pthread_mutex_lock(&lock);
	if (last[kind] != NULL)
		p = strdup(last[kind]);
	pthread_mutex_unlock(&lock);
	return p != NULL ? p : policy(PREFIX[kind], ACL[kind]);
}

/* UTF-8 bytes of a Java string as a byte[]. */
static jbyteArray utf8(JNIEnv *env, jstring s)
{
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
	return (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* base64(HMAC-SHA1(secret, policy)) for the kind's policy. */
static jstring signature(JNIEnv *env, int kind)
{
	jstring secret = property(env, "clip.cdn.secret");
	jclass specClass, macClass;
	jobject spec, mac;
	jbyteArray key, data, digest;
	jmethodID ctor, getInstance, init, doFinal;
	char *p, *b;
	jsize n;
	jbyte *raw;
	jstring result;
	if (secret == NULL)
		return NULL;
	key = utf8(env, secret);
	if ((*env)->ExceptionCheck(env))
		return NULL;
	specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
	macClass = (*env)->FindClass(env, "javax/crypto/Mac");
	if (specClass == NULL || macClass == NULL)
		return NULL;
	ctor = (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V");
	spec = (*env)->NewObject(env, specClass, ctor, key, (*env)->NewStringUTF(env, "HmacSHA1"));
	if ((*env)->ExceptionCheck(env))
		return NULL;
	getInstance = (*env)->GetStaticMethodID(env, macClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;");
	mac = (*env)->CallStaticObjectMethod(env, macClass, getInstance, (*env)->NewStringUTF(env, "HmacSHA1"));
	if ((*env)->ExceptionCheck(env))
		return NULL;
	init = (*env)->GetMethodID(env, macClass, "init", "(Ljava/security/Key;)V");
	(*env)->CallVoidMethod(env, mac, init, spec);
	if ((*env)->ExceptionCheck(env))
		return NULL;
	p = signed_policy(kind);
	if (p == NULL)
		return NULL;
	n = (jsize) strlen(p);
	data = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, data, 0, n, (const jbyte *) p);
	free(p);
	doFinal = (*env)->GetMethodID(env, macClass, "doFinal", "([B)[B");
	digest = (*env)->CallObjectMethod(env, mac, doFinal, data);
	if ((*env)->ExceptionCheck(env))
		return NULL;
	n = (*env)->GetArrayLength(env, digest);
	raw = (*env)->GetByteArrayElements(env, digest, NULL);
	b = base64((const unsigned char *) raw, (size_t) n);
	(*env)->ReleaseByteArrayElements(env, digest, raw, JNI_ABORT);
	if (b == NULL)
		return NULL;
	result = (*env)->NewStringUTF(env, b);
	free(b);
	return result;
}

#define UPLOAD(name, kind) \
	JNIEXPORT jstring JNICALL Java_cc_clip_api_CloudFront_get##name##Policy(JNIEnv *env, jobject self, jobject context) \
	{ return policy_string(env, kind); } \
	JNIEXPORT jstring JNICALL Java_cc_clip_api_CloudFront_get##name##Signature(JNIEnv *env, jobject self, jobject context) \
	{ return signature(env, kind); }

UPLOAD(Video, VIDEO)
UPLOAD(CardVideo, CARD_VIDEO)
UPLOAD(Marker, MARKER)
UPLOAD(CardMarker, CARD_MARKER)
UPLOAD(Photo, PHOTO)

JNIEXPORT jstring JNICALL Java_cc_clip_api_CloudFront_getAccessKey(JNIEnv *env, jobject self, jobject context)
{
	return property(env, "clip.cdn.accessKey");
}

JNIEXPORT jstring JNICALL Java_cc_clip_api_CloudFront_getPhotoAccessKey(JNIEnv *env, jobject self, jobject context)
{
	return property(env, "clip.cdn.accessKey");
}
