package kd.bos.privacy.plugin;

import kd.bos.license.api.LicenseCheckResult;
import kd.bos.servicehelper.license.LicenseServiceHelper;

public class PrivacyPluginUtil {
    /** The platform's licence check of the privacy app. */
    public static LicenseCheckResult getLicenseCheckResult() {
        return LicenseServiceHelper.checkByAppNumber("privacy");
    }
}
