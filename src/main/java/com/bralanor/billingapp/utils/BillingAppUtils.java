/*
 * Two stateless static helpers that read app-wide state through AppController. One looks up the
 * selected currency row using an id from default shared preferences and the database session. The
 * other decodes a customer's Base64 image and hands the bytes to Glide.
 */
package com.bralanor.billingapp.utils;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.models.Customer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class BillingAppUtils {

    /**
     * Method to get currency data containing currency symbol
     * by the currency id saved in preferences
     */
    public static CurrencyTypes getPrimaryCurrency() {
        // Falls back to id "1" when no "PrimaryCurrency" entry exists. This reads default shared
        // preferences, not the "localdata" file that Preference uses.
        String currencyId = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).getString("PrimaryCurrency", "1");
        // unique() yields the single matching row or null; Utils.getCurrencySymbol turns that null
        // into "".
        return AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder().where(CurrencyTypesDao.Properties.Id.eq(currencyId)).unique();
    }

    /**
     * Load image to the imageView using glide
     */
    public static void loadCustomerImage(Customer customer, ImageView imageView, boolean isCircular) {
        // With no image stored, the ImageView is left exactly as it was.
        if (!TextUtils.isEmpty(customer.getImage())) {
            byte[] decodedString = Base64.decode(customer.getImage(), Base64.DEFAULT);
            BitmapTransformation transformation;
            // CircleCrop gives a round avatar; CenterCrop fills the view.
            if (isCircular)
                transformation = new CircleCrop();
            else transformation = new CenterCrop();
            Glide.with(AppController.getInstance()).load(decodedString)
                    .transform(transformation)
                    .into(imageView);
        }
    }
}
