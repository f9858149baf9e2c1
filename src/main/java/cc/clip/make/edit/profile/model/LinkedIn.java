/*
 * Holds the fixed values for handing authorization to the installed LinkedIn app (package,
 * activity class, intent action, category, extra keys and scope) and the v1 REST endpoints for
 * profile and company data. getCompanyUrl builds a company query on BASE_URL, and isLIAppCurrent
 * reports whether the installed app is at or above a minimum version code.
 */
package cc.clip.make.edit.profile.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class LinkedIn {
    public static final String AUTH_CLASS_NAME = "com.linkedin.android.liauthlib.thirdparty.LiThirdPartyAuthorizeActivity";

    public static final String PACKAGE_NAME = "com.linkedin.android";

    //Permissions (scope)
    public static final String R_BASICPROFILE = "r_basicprofile";
    public static final String R_EMAIL = "r_emailaddress";

    public static final String ACTION_AUTHORIZE_APP = "com.linkedin.android.auth.AUTHORIZE_APP";

    public static final String AUTH_TOKEN = "token";
    public static final String SCOPE_DATA = "com.linkedin.thirdpartysdk.SCOPE_DATA";
    public static final String CATEGORY = "com.linkedin.android.auth.thirdparty.authorize";
    /**
     * Both permission strings above as one space-separated scope value.
     */
    public static final String SCOPE = "r_basicprofile r_emailaddress";
    private static final String BASE_URL = "https://api.linkedin.com/v1/";
    public static final String PROFILE_URL = BASE_URL + "people/~:(positions,public-profile-url,formatted-name,email-address)";
    public static final String GOOGLE_PLAY_URL = "market://details?id=com.linkedin.android";
    /**
     * Appends the numeric id and a field selector to BASE_URL; for id 42 the result is BASE_URL +
     * "companies/42:(website-url,logo-url,locations:(address:(street1,street2,country-code)))".
     */
    public static String getCompanyUrl(int theCompanyId) {
        StringBuilder retVal = new StringBuilder();
        retVal.append(BASE_URL).append("companies/").append(theCompanyId).append(":(")
                .append("website-url,logo-url,locations:(address:(street1,street2,country-code)))");

        return retVal.toString();
    }

    // Minimum required version of the LinkedIn app
    private static final int SUPPORTED_VER_CODE = 123;

    /**
     * Returns false when the package is not installed (NameNotFoundException); otherwise it
     * compares versionCode with SUPPORTED_VER_CODE, so 122 gives false and 123 or more gives true.
     */
    public static boolean isLIAppCurrent(Context theContext) {
        PackageManager packageManager = theContext.getPackageManager();

        try {
            PackageInfo info = packageManager.getPackageInfo(LinkedIn.PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            return info.versionCode >= SUPPORTED_VER_CODE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }
}
