package com.valvivik.hjcfk.v3.mine.dialog;

import android.app.Dialog;
import android.content.Context;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.mine.model.MineKitchen;
import com.valvivik.hjcfk.view.dialog.ConnectUsDialog;

/**
 * "联系我们" on the Mine page: the same contact dialog as in Settings (kitchen manager and customer
 * service, each number dials), filled from the contact info that comes with the Mine page data.
 */
public class ContactUsDialog {

    public static Dialog newDialog(Context context, MineKitchen mineKitchen) {
        // Throws if mineKitchen is null. When the Mine data has no connect_us, the dialog is given
        // null.
        return new ConnectUsDialog(context, R.style.customDialog, R.layout.dialog_connectus, mineKitchen.getConnectUsInfo());
    }
}
