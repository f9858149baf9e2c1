/*
 * Builds, as strings, two linked XML tracking configurations for one marker. buildSensorXml
 * describes a sensor coordinate system that matches a reference image. buildCosXml describes a
 * coordinate system that reads poses from that sensor entry and smooths them. The two are tied
 * only by the SensorCosID text, "Patch" followed by the marker index, which both methods write the
 * same way, so both must get the same index to refer to each other. Each call uses its own
 * serializer and StringWriter, and an IOException is rethrown as an ApiException of type UNKNOWN.
 */
package cc.clip.util;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import cc.clip.error.ApiException;

import com.crash.reporting.CrashLogger;

/**
 * Holds only static builders and keeps no state, so calls with the same arguments return identical
 * text.
 */
public final class CosXmlBuilder {

    public static String buildSensorXml(String markerImagePath, int markerIndex) throws ApiException {
        // Keeps only the part after the last slash, so "images/marker_3.png" gives "marker_3.png".
        // A path with no slash is kept whole, because lastIndexOf returns -1 and the substring
        // starts at 0. This runs before the try, so a null path throws NullPointerException, not
        // ApiException.
        final String markerImageName = markerImagePath.substring(markerImagePath.lastIndexOf("/") + 1);
        try {
            final XmlSerializer xmlSerializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            // No startDocument call is made, so the text begins directly with the root element and
            // has no XML declaration. The empty namespace arguments below mean the elements carry
            // no namespace.
            xmlSerializer.setOutput(writer);
            xmlSerializer.startTag("", "SensorCOS");
            xmlSerializer.startTag("", "SensorCosID");
            // Marker index 3 gives "Patch3". buildCosXml writes the same id into its SensorSource,
            // so the two documents match.
            xmlSerializer.text("Patch" + String.valueOf(markerIndex));
            xmlSerializer.endTag("", "SensorCosID");
            xmlSerializer.startTag("", "Parameters");
            xmlSerializer.startTag("", "ReferenceImage");
            xmlSerializer.text(markerImageName);
            xmlSerializer.endTag("", "ReferenceImage");
            xmlSerializer.startTag("", "SimilarityThreshold");
            xmlSerializer.text("0.7");
            xmlSerializer.endTag("", "SimilarityThreshold");
            xmlSerializer.endTag("", "Parameters");
            xmlSerializer.endTag("", "SensorCOS");
            // endDocument closes any open tags and flushes the serializer into the writer, so the
            // writer holds the complete text only after this call.
            xmlSerializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            // Reports the failure to the crash logger before wrapping it.
            CrashLogger.logException(e);
            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }

    public static String buildCosXml(int markerIndex) throws ApiException {
        try {
            final XmlSerializer xmlSerializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            xmlSerializer.startTag("", "COS");
            xmlSerializer.startTag("", "Name");
            // Marker index 3 gives the name "MarkerlessCOS3".
            xmlSerializer.text("MarkerlessCOS" + String.valueOf(markerIndex));
            xmlSerializer.endTag("", "Name");
            xmlSerializer.startTag("", "Fuser");
            // The attribute must come right after startTag and before any child or text of Fuser,
            // because the serializer can only add attributes to the tag that is still open.
            xmlSerializer.attribute("", "Type", "SmoothingFuser");
            xmlSerializer.startTag("", "Parameters");
            xmlSerializer.startTag("", "KeepPoseForNumberOfFrames");
            xmlSerializer.text("2");
            xmlSerializer.endTag("", "KeepPoseForNumberOfFrames");
            // Opened and closed with no text, so GravityAssistance is written as an empty element.
            xmlSerializer.startTag("", "GravityAssistance");
            xmlSerializer.endTag("", "GravityAssistance");
            xmlSerializer.startTag("", "AlphaTranslation");
            xmlSerializer.text("0.8");
            xmlSerializer.endTag("", "AlphaTranslation");
            xmlSerializer.startTag("", "GammaTranslation");
            xmlSerializer.text("0.8");
            xmlSerializer.endTag("", "GammaTranslation");
            xmlSerializer.startTag("", "AlphaRotation");
            xmlSerializer.text("0.5");
            xmlSerializer.endTag("", "AlphaRotation");
            xmlSerializer.startTag("", "GammaRotation");
            xmlSerializer.text("0.5");
            xmlSerializer.endTag("", "GammaRotation");
            xmlSerializer.startTag("", "ContinueLostTrackingWithOrientationSensor");
            xmlSerializer.text("false");
            xmlSerializer.endTag("", "ContinueLostTrackingWithOrientationSensor");
            xmlSerializer.endTag("", "Parameters");
            xmlSerializer.endTag("", "Fuser");
            // SensorSource links this COS to the sensor entry named by SensorID and SensorCosID.
            // SensorCosID must equal the id that buildSensorXml writes for the same index.
            xmlSerializer.startTag("", "SensorSource");
            xmlSerializer.startTag("", "SensorID");
            xmlSerializer.text("FeatureTracking1");
            xmlSerializer.endTag("", "SensorID");
            xmlSerializer.startTag("", "SensorCosID");
            xmlSerializer.text("Patch" + String.valueOf(markerIndex));
            xmlSerializer.endTag("", "SensorCosID");
            // Both offsets below write zero translation and a rotation of X, Y, Z, W = 0, 0, 0, 1,
            // the quaternion for no rotation, so the sensor pose is used unchanged.
            xmlSerializer.startTag("", "HandEyeCalibration");
            xmlSerializer.startTag("", "TranslationOffset");
            xmlSerializer.startTag("", "X");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "X");
            xmlSerializer.startTag("", "Y");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "Y");
            xmlSerializer.startTag("", "Z");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "Z");
            xmlSerializer.endTag("", "TranslationOffset");
            xmlSerializer.startTag("", "RotationOffset");
            xmlSerializer.startTag("", "X");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "X");
            xmlSerializer.startTag("", "Y");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "Y");
            xmlSerializer.startTag("", "Z");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "Z");
            xmlSerializer.startTag("", "W");
            xmlSerializer.text("1");
            xmlSerializer.endTag("", "W");
            xmlSerializer.endTag("", "RotationOffset");
            xmlSerializer.endTag("", "HandEyeCalibration");
            xmlSerializer.startTag("", "COSOffset");
            xmlSerializer.startTag("", "TranslationOffset");
            xmlSerializer.startTag("", "X");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "X");
            xmlSerializer.startTag("", "Y");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "Y");
            xmlSerializer.startTag("", "Z");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "Z");
            xmlSerializer.endTag("", "TranslationOffset");
            xmlSerializer.startTag("", "RotationOffset");
            xmlSerializer.startTag("", "X");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "X");
            xmlSerializer.startTag("", "Y");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "Y");
            xmlSerializer.startTag("", "Z");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "Z");
            xmlSerializer.startTag("", "W");
            xmlSerializer.text("1");
            xmlSerializer.endTag("", "W");
            xmlSerializer.endTag("", "RotationOffset");
            xmlSerializer.endTag("", "COSOffset");
            xmlSerializer.endTag("", "SensorSource");
            xmlSerializer.endTag("", "COS");
            xmlSerializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }

}
