// Stand-in for the host platform's BillShowParameter: how a bill form opens, its status and its caption.
package kd.bos.bill;

public class BillShowParameter {
    private final OperationStatus status;
    private String caption;

    public BillShowParameter(OperationStatus status, String caption) {
        this.status = status;
        this.caption = caption;
    }

    public OperationStatus getStatus() { return status; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
}
