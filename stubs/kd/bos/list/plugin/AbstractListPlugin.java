// Stand-in for the host platform's AbstractListPlugin: the base of a list plugin, its view and its events.
package kd.bos.list.plugin;

import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.mvc.list.ListView;

public abstract class AbstractListPlugin {
    private ListView view;

    public ListView getView() { return view; }
    public void setView(ListView view) { this.view = view; }
    public void beforeDoOperation(BeforeDoOperationEventArgs args) { }
    public void confirmCallBack(MessageBoxClosedEvent evt) { }
    public void packageData(PackageDataEvent e) { }
}
