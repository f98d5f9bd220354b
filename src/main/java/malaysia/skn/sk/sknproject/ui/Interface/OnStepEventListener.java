/*
 * Step callbacks for back and save actions, plus validationCheck, whose boolean result the caller
 * reads.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

public interface OnStepEventListener {
    public void onBack();
    public void onSave();
    public boolean validationCheck();
}
