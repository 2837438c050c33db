/*
 * Lets the user create a new customer or edit an existing one, looked up by the "customerId"
 * intent extra, and saves it through the customer DAO. The form's fields, the chosen currency and
 * a profile picture are kept in this activity's fields until saveCustomer copies them onto a new
 * or loaded Customer. A picture is chosen through a chain of steps: requestCameraPermission, then
 * checkStoragePermission, then startImagePicker. After that, a UCrop result is read, encoded to
 * Base64 and shown. In edit mode the customer can also be deleted, which first flags each of its
 * CreditDebit rows as deleted.
 */
package com.bralanor.billingapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.ui.FloatingEditText;
import com.bralanor.billingapp.utils.AlertDialogHelper;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.bralanor.billingapp.utils.Preference;
import com.bralanor.billingapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;

import unnamed.ImagePickCallback;

public class AddCustomerActivity extends BaseActivity implements AlertDialogHelper.AlertDialogListener {

    /**
     * Null while adding; in edit mode it holds the row loaded in onCreate, and every save, picture
     * change and delete works on this same instance.
     */
    public Customer customer;
    public EasyImage easyImage;
    public ImageView customerImage;
    public FloatingEditText nameEditText;
    public FloatingEditText contactNameEditText;
    public FloatingEditText addressEditText;
    public FloatingEditText phoneEditText;
    public View chooseContactButton;
    public TextView currencyTypeText;
    public CurrencyTypes selectedCurrency;
    /**
     * Base64 text of the PNG bytes from the last crop result; empty or null means no new picture
     * was picked.
     */
    public String encodedImage;
    /**
     * Set when the EasyImage chooser opens so that onActivityResult forwards the next successful
     * result to easyImage and then clears the flag.
     */
    public boolean awaitingImagePick = false;
    /**
     * Once a crop succeeds this stays true, and from then on onBackPressed asks whether to save
     * instead of leaving directly.
     */
    public boolean imageChanged = false;

    /**
     * Second step of the picture flow, reached after the camera permission is held; request code
     * 102 sends a granted result back to startImagePicker through onRequestPermissionsResult.
     */
    public final void checkStoragePermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        } else {
            startImagePicker();
        }
    }

    // Returns true when the input is invalid and nothing was saved
    public final boolean saveCustomer() {
        if (TextUtils.isEmpty(nameEditText.getText().trim())) {
            nameEditText.setError(getString(R.string.name_required));
            return true;
        } else {
            // Edit mode: the loaded entity is changed in place and updated, so its id and other
            // stored fields are kept.
            if (customer != null) {
                customer.setName(nameEditText.getText().trim());
                customer.setContactName(contactNameEditText.getText().trim());
                // The address field's text is written to the customer's email property, matching
                // how onCreate fills addressEditText from getEmail.
                customer.setEmail(addressEditText.getText().trim());
                customer.setPhone(phoneEditText.getText().trim());
                // The currency is copied even when null, so an edited customer whose currency was
                // never loaded or picked is saved with none.
                customer.setCurrencyTypes(selectedCurrency);
                // An empty encodedImage leaves the stored picture alone, so editing other fields
                // never wipes an existing image.
                if (!TextUtils.isEmpty(encodedImage)) {
                    customer.setImage(encodedImage);
                }
                AppController.getInstance().getDaoSession().getCustomerDao().update(customer);
                Toast.makeText(this, getString(R.string.updated_successfully), Toast.LENGTH_SHORT).show();
            } else {
                // The null id lets the DAO assign a key on insert; the creation time is taken from
                // Calendar at the moment of saving.
                Customer customer = new Customer(null, nameEditText.getText().trim(),
                        contactNameEditText.getText().trim(), addressEditText.getText().trim(),
                        phoneEditText.getText().trim(), 0l, "", false, Calendar.getInstance().getTime());
                // Only the currency id is set here, and only when the user picked one from the
                // list; otherwise the new customer has no currency.
                if (selectedCurrency != null) {
                    customer.setCurrencyType(selectedCurrency.getId());
                }
                if (!TextUtils.isEmpty(encodedImage)) {
                    customer.setImage(encodedImage);
                }
                AppController.getInstance().getDaoSession().getCustomerDao().insert(customer);
                Toast.makeText(this, getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on both the insert and the update path, so the caller sees RESULT_OK after any
        // successful save.
        setResult(RESULT_OK);
        finish();
        return false;
    }

    public final void showContactTour() {
        // The "tour_choose_contact" preference makes the spotlight on the contact button appear
        // only on the first visit, until that preference is cleared.
        if (!Preference.getInstance().getBoolean(this, "tour_choose_contact", false)) {
            Utils.showSpotlight(this, chooseContactButton, true, getString(R.string.choose_from_your_contacts), getString(R.string.select_your_contact_to_import_in_app), 1);
            Preference.getInstance().saveBoolean(this, "tour_choose_contact", true);
        }
    }

    public final void startImagePicker() {
        easyImage = new EasyImage.Builder(this)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .build();
        // The chooser's result comes back through onActivityResult, which passes it to easyImage
        // with an ImagePickCallback.
        easyImage.openChooser(this);
        awaitingImagePick = true;
    }

    public void showProfilePictureDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_view_profile_picture);
        ImageView customerImage = dialog.findViewById(R.id.ivCustomer);
        // The dialog's preview uses CenterCrop, while the screen's own image view is
        // circle-cropped.
        loadCustomerImage(customerImage, false);
        TextView changePictureTextView = dialog.findViewById(R.id.tvChangePicture);
        // The default label stays unless there is no stored picture; a picture picked in this
        // session but not yet saved for a new customer still shows "add picture".
        if (customer == null || TextUtils.isEmpty(customer.getImage())) {
            changePictureTextView.setText(getString(R.string.add_picture));
        }
        changePictureTextView.setOnClickListener(view -> {
            dialog.dismiss();
            // Starts the permission chain again, camera first, so a picture can only be chosen
            // once both permissions are held.
            requestCameraPermission();
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including the forwarding to easyImage
        // below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10349: //contact selected
                    importContact(data);
                    break;
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    try {
                        // Reads back the cropped file that UCrop wrote to resultUri and turns it
                        // into a Bitmap.
                        Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so Android ignores the quality value of 60 here and the
                        // byte size depends only on the image.
                        bm.compress(Bitmap.CompressFormat.PNG, 60, baos);
                        byte[] b = baos.toByteArray();
                        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        Glide.with(this)
                                .load(resultUri)
                                .transform(new CircleCrop())
                                .into(customerImage);
                        imageChanged = true;
                        // An existing customer gets the new picture saved at once, without waiting
                        // for the done action; a new customer keeps it in encodedImage until
                        // saveCustomer.
                        if (customer != null) {
                            customer.setImage(encodedImage);
                            AppController.getInstance().getDaoSession().getCustomerDao().update(customer);
                        }
                    } catch (IOException e) {
                        // If the bitmap cannot be read, encodedImage, the displayed image and
                        // imageChanged all keep their earlier values.
                        e.printStackTrace();
                    }
                    break;
            }
            // Checked after the switch so that a result which also matched a case above can still
            // reach easyImage while a pick is pending.
            if (awaitingImagePick) {
                awaitingImagePick = false;
                easyImage.handleActivityResult(requestCode, resultCode, data, this, new ImagePickCallback(this));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (imageChanged) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this, this);
            // Dialog id 2 is handled in onNeutralClick, where it leads to saveCustomer.
            alertDialogHelper.showDialog("Profile updated", "Do you want to save changes?", getString(R.string.yes), getString(R.string.cancel), 2, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        setToolbarTitle(getString(R.string.add_customer));
        nameEditText = findViewById(R.id.fetCustomerName);
        addressEditText = findViewById(R.id.fetAddress);
        contactNameEditText = findViewById(R.id.fetContactName);
        chooseContactButton = findViewById(R.id.ivChooseContact);
        View currencyButton = findViewById(R.id.llChooseCurrency);
        currencyTypeText = findViewById(R.id.tvCurrencyType);
        customerImage = findViewById(R.id.ivCustomer);
        customerImage.setOnClickListener(view -> showProfilePictureDialog());
        // Every stored currency is loaded once; typeValues keeps the same order, so index i in the
        // picker dialog maps straight back to currencyTypes.get(i).
        List<CurrencyTypes> currencyTypes = AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder().list();
        String[] typeValues = new String[currencyTypes.size()];
        for (int i = 0; i < currencyTypes.size(); i++) {
            typeValues[i] = currencyTypes.get(i).getTitle();
        }
        // Shows the primary currency as a hint only; selectedCurrency stays null until the user
        // picks from the list or an edited customer's own currency is loaded below.
        currencyTypeText.setText(getString(R.string.choose_currency, getString(R.string.primary) + BillingAppUtils.getPrimaryCurrency().getSymbol()));
        currencyButton.setOnClickListener(view -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.choose_currency));
            alertDialog.setItems(typeValues, (dialogInterface, i) -> {
                selectedCurrency = currencyTypes.get(i);
                currencyTypeText.setText(currencyTypes.get(i).getTitle());
            }).create().show();
        });
        showContactTour();
        phoneEditText = findViewById(R.id.fetPhone);
        // Edit mode is chosen by the presence of the extra, not by its value; a missing id falls
        // back to 0 in the lookup.
        if (getIntent().hasExtra("customerId")) {
            setTitle(R.string.edit_customer);
            CustomerDao customerDao = AppController.getInstance().getDaoSession().getCustomerDao();
            // unique() gives null when no row matches, which leaves the form empty, though the
            // delete button below is still shown.
            customer = customerDao.queryBuilder().where(CustomerDao.Properties.CustomerId.eq(getIntent().getLongExtra("customerId", 0l))).unique();
            if (customer != null) {
                nameEditText.setText(customer.getName());
                addressEditText.setText(customer.getEmail());
                contactNameEditText.setText(customer.getContactName());
                phoneEditText.setText(customer.getPhone());
                // forceCrop true gives the circular crop used on the main screen.
                loadCustomerImage(customerImage, true);
                CurrencyTypes customerCurrencyType = customer.getCurrencyTypes();
                selectedCurrency = customerCurrencyType;
                if (customerCurrencyType != null) {
                    currencyTypeText.setText(customerCurrencyType.getTitle());
                }
            }
            // The delete button only becomes visible in edit mode, and dialog id 1 routes its
            // confirmation to onNeutralClick.
            findViewById(R.id.btnDeleteCustomer).setVisibility(View.VISIBLE);
            findViewById(R.id.btnDeleteCustomer).setOnClickListener(v -> {
                AlertDialogHelper deleteCustomerDialog = new AlertDialogHelper(this, AddCustomerActivity.this);
                deleteCustomerDialog.showDialog("", getString(R.string.delete_customer_all_transaction_will_be_deleted), getString(R.string.delete), getString(R.string.cancel), 1, false);
            });
        }
        chooseContactButton.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            // Request code 10349 returns the picked phone row to onActivityResult, which hands it
            // to importContact.
            startActivityForResult(intent, 10349);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it also asks about an unsaved
            // picture change.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_done:
                // Invalid input consumes the event and keeps the screen open with the name error
                // showing; after a successful save the activity is already finishing.
                if (saveCustomer()) return true;
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 101 is the camera request; granting it moves on to the storage check, while a
            // denial or an empty result array ends the chain silently.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkStoragePermission();
                }
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startImagePicker();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * First step of the picture flow; when the camera permission is already held it goes straight
     * to the storage check.
     */
    public final void requestCameraPermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
        } else {
            checkStoragePermission();
        }
    }

    @Override
    public void onPositiveClick(int from) {

    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {
        // A delete confirmation (id 1) does nothing when no customer was loaded.
        if (customer != null && from == 1) {
            // The customer's transactions are only flagged as deleted
            List<CreditDebit> creditDebits = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder().where(CreditDebitDao.Properties.CustomerId.eq(customer.getCustomerId())).list();
            for (CreditDebit creditDebit : creditDebits) {
                creditDebit.setIsDeleted(true);
                AppController.getInstance().getDaoSession().getCreditDebitDao().update(creditDebit);
            }
            // The customer row itself is removed outright, while its transactions stay stored with
            // the deleted flag set.
            AppController.getInstance().getDaoSession().getCustomerDao().delete(customer);
            Intent launch = new Intent(getApplicationContext(), HomeActivity.class);
            // CLEAR_TOP brings an existing HomeActivity to the front and removes the activities
            // above it in the task, so this screen is not returned to.
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launch);
            finish();
        } else if (from == 2) {
            // For the save prompt (id 2): on valid input saveCustomer has already finished the
            // activity; on invalid input the activity is left through super.onBackPressed without
            // saving.
            if (saveCustomer()) super.onBackPressed();
        }
    }

    public final void loadCustomerImage(ImageView customerImageView, boolean forceCrop) {
        if (customer != null && !TextUtils.isEmpty(customer.getImage())) {
            byte[] decodedString = Base64.decode(customer.getImage(), Base64.DEFAULT);
            Glide.with(this)
                    .load(decodedString)
                    .transform(forceCrop ? new CircleCrop() : new CenterCrop())
                    .into(customerImageView);
        } else {
            // With no stored picture, a 10dp padding is applied to the view, for example around
            // its placeholder.
            int padding = Utils.dpToPx(this, 10);
            customerImageView.setPadding(padding, padding, padding, padding);
        }
    }

    public final void importContact(Intent data) {
        try {
            Uri contactData = data.getData();
            // Try-with-resources closes the cursor; the first row of the picked phone URI supplies
            // both the number and the display name.
            try (Cursor c = getContentResolver().query(contactData, null, null, null, null)) {
                c.moveToFirst();
                int numberColumn = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameColumn = c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                // If the cursor has no row or no such column, getString throws before any field is
                // set, and the outer catch leaves the form unchanged.
                String name = c.getString(nameColumn);
                String number = c.getString(numberColumn);
                contactNameEditText.setText(name);
                // The contact's display name fills both the name field and the contact name field.
                nameEditText.setText(name);
                phoneEditText.setText(number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
