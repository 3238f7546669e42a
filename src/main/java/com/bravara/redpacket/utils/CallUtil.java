/*
 * Places a phone call to a single number directly. When given several numbers, it shows an action
 * sheet that cannot be cancelled by touching outside it, lists the numbers, and calls the one the
 * user taps. Both paths strip '-', ':' and '、' from the number, build a tel: URI for an
 * ACTION_CALL intent, and start it on the passed context.
 */
package com.bravara.redpacket.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravara.redpacket.R;
import com.galvono.plug_in.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CallUtil {

	public static void callPhone(final Context context, String phones[]) {
		// A null or empty array returns without placing a call or showing a dialog.
		if (phones == null) {
			return;
		}else if (phones.length == 0) {
			return;
		}else if (phones.length > 1) {
			final ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
			for (String string : phones) {
				HashMap<String, String> p = new HashMap<String, String>();
				p.put("name", string);
				data.add(p);
			}
			ActionSheetDialog dialog = new ActionSheetDialog(context)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setCancelTitle(context.getString(R.string.cancel));
			for (final HashMap<String, String> map : data) {
				dialog.addSheetItem(map.get("name"), ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// which is treated as 1-based here, so tapping the first sheet
								// item (which = 1) reads data index 0.
								String callPhone = data.get(which - 1).get("name");
								callPhone = callPhone.replaceAll("-", "")
										.replaceAll(":", "").replaceAll("、", "");
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri
												.parse("tel:"
														+ callPhone));
								context.startActivity(intent);
								
							}

						});
			}
			dialog.show();
		}else {
			String cPhone = phones[0];
			// For example, "010-1234:5678" becomes "01012345678" before the tel: URI is parsed.
			cPhone = cPhone.replaceAll("-", "")
					.replaceAll(":", "").replaceAll("、", "");
			Intent intent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:"
							+ cPhone));
			context.startActivity(intent);
		}
	}
	
}
