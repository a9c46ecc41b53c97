/*
 * Stand-in for the JFT payment SDK's pay type (sdk.pay), a billing SDK not served anywhere: name, type id and
 * description.
 */
package sdk.pay.model;

public class PayTypeModel {

    private final String typename;
    private final int typeid;
    private final String typedesc;

    public PayTypeModel(String typename, int typeid, String typedesc) {
        this.typename = typename;
        this.typeid = typeid;
        this.typedesc = typedesc;
    }

    public String getTypename() {
        return typename;
    }

    public int getTypeid() {
        return typeid;
    }
}
