/*
 * Empty dialog fragment with only a no-argument constructor and no behaviour.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import androidx.fragment.app.DialogFragment;

public class DialogCustSelect extends DialogFragment{
	
	public DialogCustSelect() {
		
	}
}
