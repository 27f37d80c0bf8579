// Stand-in for the host platform's Donothing operation: an operation that only carries its key.
package kd.bos.entity.operate;

public class Donothing {
    private final String operateKey;

    public Donothing(String operateKey) { this.operateKey = operateKey; }
    public String getOperateKey() { return operateKey; }
}
