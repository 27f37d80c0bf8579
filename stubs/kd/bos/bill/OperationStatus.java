// Stand-in for the host platform's OperationStatus of a bill form.
package kd.bos.bill;

public enum OperationStatus { ADDNEW, EDIT }
