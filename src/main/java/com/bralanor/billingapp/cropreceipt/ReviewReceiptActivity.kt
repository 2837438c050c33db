/*
 * Shows a receipt image, read from a file path passed in the launching intent, in a zoomable image
 * view. The bitmap is decoded during onCreate, but scaling waits for a layout callback because the
 * view's measured size is unknown until then. An optional delete menu item asks for confirmation
 * and hands a result intent to DeleteConfirmListener.
 */
package com.bralanor.billingapp.cropreceipt

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bralanor.billingapp.R
import com.bralanor.billingapp.base.BaseActivity
import java.io.File
import uk.co.senab.photoview.PhotoViewAttacher
import unnamed.DeleteConfirmListener
import unnamed.DismissClickListener

class ReviewReceiptActivity : BaseActivity() {

    companion object {}

    /**
     * Assigned only inside the layout callback, once a bitmap has decoded, so it stays
     * uninitialised when the file is missing or unreadable.
     */
    lateinit var mPhotoViewAttacher: PhotoViewAttacher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_review_receipt)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The title extra is optional; without it the action bar keeps its default title.
        if (intent.hasExtra("RECEIPT_TITLE")) {
            val receiptTitle = intent.getStringExtra("RECEIPT_TITLE")
            supportActionBar!!.setTitle(receiptTitle)
        }

        val receiptPath = intent.getStringExtra("RECEIPT_PATH")

        if (receiptPath != null) {
            val file = File(receiptPath)
            var receiptBitmap: Bitmap? = null
            // A missing file leaves the bitmap null, and so does a failed decode; either way the
            // layout listener below stays registered but does nothing.
            if (file.exists()) {
                receiptBitmap = BitmapFactory.decodeFile(file.absolutePath)
            }

            val ivReceipt = findViewById<ImageView>(R.id.review_receipt_iv_receipt)
            val vto = ivReceipt.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (receiptBitmap != null) {
                        // Unregistering on the first pass with a bitmap makes the scaling and the
                        // attacher setup run once rather than on every layout.
                        ivReceipt.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                        val measuredWidth = ivReceipt.measuredWidth
                        val imageViewHeight = ivReceipt.measuredHeight

                        // Scale to at least the view's width, keeping the view's aspect ratio
                        var width = receiptBitmap!!.width
                        if (receiptBitmap!!.width < measuredWidth) {
                            width = measuredWidth
                        }

                        // The height follows the view's ratio, not the bitmap's. A 500-wide bitmap
                        // in a 1000x1500 view becomes 1000x1500; a 2000-wide one becomes
                        // 2000x3000.
                        val bitmapScaled = Bitmap.createScaledBitmap(receiptBitmap!!, width, (imageViewHeight * width) / measuredWidth, false)
                        ivReceipt.setImageBitmap(bitmapScaled)
                        mPhotoViewAttacher = PhotoViewAttacher(ivReceipt)
                        mPhotoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP)

                    }
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Only the presence of the extra is checked, so any value, even false, shows the delete
        // item.
        if (intent.hasExtra("isViewOnly")) {
            menuInflater.inflate(R.menu.receipt, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                val alertDialogBuilder = AlertDialog.Builder(this)
                val alertDialog = alertDialogBuilder.create()
                // The result carries isDeleted=true and is passed to the positive button's
                // listener.
                val data = Intent()
                data.putExtra("isDeleted", true)
                alertDialog.setTitle(getString(R.string.delete))
                alertDialog.setMessage(getString(R.string.are_you_sure_want_to_delete))
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), DeleteConfirmListener(this, data))
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), DismissClickListener.INSTANCE)
                alertDialog.show()
                return true
            }
            // The up arrow behaves the same as the system back action.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
    }

}
