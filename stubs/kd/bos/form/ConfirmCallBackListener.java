// Stand-in for the host platform's ConfirmCallBackListener: which plugin a confirmation answers, under which id.
package kd.bos.form;

import kd.bos.list.plugin.AbstractListPlugin;

public class ConfirmCallBackListener {
    private final String callBackId;
    private final AbstractListPlugin plugin;

    public ConfirmCallBackListener(String callBackId, AbstractListPlugin plugin) {
        this.callBackId = callBackId;
        this.plugin = plugin;
    }

    public String getCallBackId() { return callBackId; }
    public AbstractListPlugin getPlugin() { return plugin; }
}
