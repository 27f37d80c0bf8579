// Stand-in for the host platform's BeforeShowBillFormEvent: a bill form about to open from the list.
package kd.bos.list.events;

import kd.bos.bill.BillShowParameter;

public class BeforeShowBillFormEvent {
    private final BillShowParameter parameter;

    public BeforeShowBillFormEvent(BillShowParameter parameter) { this.parameter = parameter; }
    public BillShowParameter getParameter() { return parameter; }
}
