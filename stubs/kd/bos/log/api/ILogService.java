// Stand-in for the host platform's ILogService: the app log.
package kd.bos.log.api;

public interface ILogService {
    void addLog(AppLogInfo logInfo);
}
