// Stand-in for the host platform's ListView: its controls by key; it keeps the confirmation shown, for the platform's
// part to answer, and keeps and prints invoked operations and notifications.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.list.BillList;

public class ListView {
    public final Map<String, Object> controls = new HashMap<>();
    public String confirmMessage;
    public ConfirmCallBackListener confirmListener;
    public final List<String> operations = new ArrayList<>();
    public final List<String> successNotifications = new ArrayList<>();
    public final List<String> errorNotifications = new ArrayList<>();

    public Object getControl(String key) { return controls.get(key); }

    public ListSelectedRowCollection getSelectedRows() { return ((BillList)getControl("billlistap")).getSelectedRows(); }

    /**
     * The platform shows this dialog to the user and later calls the plugin with the answer. This
     * stub only records the message and listener, so nothing calls confirmCallBack.
     */
    public void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener) {
        System.out.println("confirm (" + options + "): " + message);
        confirmMessage = message;
        confirmListener = listener;
    }

    public void invokeOperation(String operateKey) { keep(operations, "operation", operateKey); }
    public void showSuccessNotification(String message) { keep(successNotifications, "success", message); }
    public void showErrorNotification(String message) { keep(errorNotifications, "error", message); }

    private static void keep(List<String> list, String kind, String text) {
        System.out.println(kind + ": " + text);
        list.add(text);
    }
}
