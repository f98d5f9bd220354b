/*
 * Callback with no arguments that signals a save and passes no data to the implementer.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

public interface OnSaveSuccessListener {
    public void onSaveSuccess();
}
