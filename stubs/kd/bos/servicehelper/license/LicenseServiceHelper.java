// Stand-in for the host platform's licence service. No licence server is here, so it always refuses.
package kd.bos.servicehelper.license;

import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {
    public static LicenseCheckResult checkByAppNumber(String appNumber) {
        return new LicenseCheckResult(false, "No licence for the app " + appNumber + ".");
    }
}
