/*
 * Callback that passes a single notice string to its implementer.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

public interface OnReceiveMainNotice {
    public void onReceiveMainNotice(String notice);
}
