// Stand-in for the host platform's ServiceFactory: it serves an app log that keeps and prints each record.
package kd.bos.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.ILogService;

public class ServiceFactory {
    public static final List<AppLogInfo> LOGS = new ArrayList<>();
    private static final ILogService LOG_SERVICE = logInfo -> {
        System.out.println("log: " + logInfo);
        LOGS.add(logInfo);
    };

    public static <T> T getService(Class<T> type) { return type.cast(LOG_SERVICE); }
}
