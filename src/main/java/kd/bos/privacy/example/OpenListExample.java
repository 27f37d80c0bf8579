/*
 * Runs the list plugin's pre-open check outside the platform: it builds a ListView holding a
 * BillList, attaches the view, fires preOpenForm and prints either the cancel message or that the
 * list opened.
 */
package kd.bos.privacy.example;

import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.list.BillList;
import kd.bos.mvc.list.ListView;
import kd.bos.privacy.plugin.PrivacyBlackManageListPlugin;

/** Does the platform's part in opening the list privacy_blackfield_manage with its plugin. */
public class OpenListExample {
    public static void main(String[] args) {
        PrivacyBlackManageListPlugin plugin = new PrivacyBlackManageListPlugin();
        ListView view = new ListView();
        // ListView.getSelectedRows casts the control under this key to BillList, so it must be
        // registered first.
        view.controls.put("billlistap", new BillList());
        plugin.setView(view);
        PreOpenFormEventArgs e = new PreOpenFormEventArgs();
        plugin.preOpenForm(e);
        System.out.println(e.isCancel() ? "not opened: " + e.getCancelMessage() : "list privacy_blackfield_manage opened");
    }
}
