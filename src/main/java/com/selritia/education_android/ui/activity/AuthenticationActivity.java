/*
 * Lets the user enter a store name and pick five images, then sends them as multipart fields
 * through CertificationPresenter. Tapping an image slot opens the Matisse picker with request
 * codes 1 to 5. onActivityResult previews each pick and records its Uri in selectedImages under a
 * part name. Confirm takes one of two paths. With no stored record, it submits a new certification
 * that needs every field. Once showCertification has stored a record, it sends only what changed.
 * addImagePart turns each recorded Uri into a typed file part in uploadParts, and the presenter's
 * callbacks close the progress dialog and reset the picks.
 */
package com.selritia.education_android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.CertificationContract;
import com.selritia.education_android.model.Bean.CertificationBean;
import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.presenter.CertificationPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FileUtils;
import com.selritia.education_android.util.LogUtil;
import com.selritia.education_android.util.StringUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements CertificationContract.CertificationView so the presenter built in initViews can
 * report back through showCertification, showUploaded, showUpdated and showUploadFailed.
 */
public class AuthenticationActivity extends BaseActivity implements CertificationContract.CertificationView {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_store_name)
    EditText tvStoreName;
    @BindView(R.id.img_identity_card1)
    ImageView imgIdentityCard1;
    @BindView(R.id.img_identity_card2)
    ImageView imgIdentityCard2;
    @BindView(R.id.img_business_license)
    ImageView imgBusinessLicense;
    @BindView(R.id.img_store1)
    ImageView imgStore1;
    @BindView(R.id.img_store2)
    ImageView imgStore2;

    /**
     * Both storage permissions are requested together, and only when write access is not already
     * granted.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private CertificationPresenter presenter;
    /**
     * Stays null until showCertification receives a record whose status is not 0. While it is
     * null, confirm goes to submitNewCertification; otherwise it goes to
     * submitCertificationChanges.
     */
    private CertificationBean certification;

    /**
     * Picked image Uris, keyed by the part name sent for them: CardFront, CardContrary, License,
     * StoreFirset, StoreSecond. A key appears only after a pick returns RESULT_OK, and the map is
     * replaced by an empty one after a successful upload or update.
     */
    private Map<String,Uri> selectedImages = new HashMap<>();
    /**
     * Multipart fields in insertion order. Entries are added or replaced by key; an edit starts
     * from an empty map, so it sends only what it names.
     */
    private LinkedHashMap<String,RequestBody> uploadParts = new LinkedHashMap<>();

    /**
     * A new dialog is built for each submit and dismissed by each of the three result callbacks.
     * uploadListener writes progress into whichever dialog is current.
     */
    private MaterialDialog progressDialog;

    /**
     * Created once in initViews and handed to both presenter upload calls.
     */
    UploadProgressListener uploadListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The presenter must exist before loadCertification; the loaded record arrives through
        // showCertification.
        presenter=new CertificationPresenter(this,this);
        presenter.loadCertification();

        uploadListener = new UploadProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength) {
                LogUtil.debug("上传进度==="+bytesWritten+"/",contentLength+"");
                // Turns bytes written into a whole percentage, matching the dialog's maximum of
                // 100. For example, 2,500 of 10,000 bytes gives 0.25 * 100 = 25.
                int progress = Math.round(((float)bytesWritten/(float) contentLength) * 100);
                progressDialog.setProgress(progress);
            }
        };

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    1
            );
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections are consumed, but only home does
        // anything.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    @OnClick({R.id.img_identity_card1, R.id.img_identity_card2, R.id.img_business_license, R.id.img_store1, R.id.img_store2, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each request code comes back in onActivityResult, which maps it to a slot key; for
            // example, 3 becomes License.
            case R.id.img_identity_card1: openImagePicker(1); break;
            case R.id.img_identity_card2: openImagePicker(2); break;
            case R.id.img_business_license: openImagePicker(3); break;
            case R.id.img_store1: openImagePicker(4); break;
            case R.id.img_store2: openImagePicker(5); break;
            case R.id.tv_confirm:
                if (certification==null) {
                    submitNewCertification();
                }else {
                    submitCertificationChanges();
                }
                break;
        }
    }

    /**
     * Checks the store name, then each image in a fixed order, and stops at the first missing one
     * with a toast. Parts added before the stop stay in uploadParts. A later attempt overwrites
     * them by key, because the map is not cleared on this path.
     */
    private void submitNewCertification() {
        // The code comes from the logged-in user and is added before any check.
        uploadParts.put("code", AppUtil.buildTextBody(AppUtil.getUser().getCode()));

        if (StringUtil.isNullOrEmpty(tvStoreName.getText().toString())){
            AppUtil.showToast(this, "店铺名称未填写！");
            return;
        }else {
            uploadParts.put("certificationStoreName", AppUtil.buildTextBody(tvStoreName.getText().toString()));
        }

        if (selectedImages.get("CardFront")!=null) {
            addImagePart(selectedImages.get("CardFront"),"CardFront");
        }else {
            AppUtil.showToast(this, "身份证正面未上传！");
            return;
        }

        if (selectedImages.get("CardContrary")!=null) {
            addImagePart(selectedImages.get("CardContrary"),"CardContrary");
        }else {
            AppUtil.showToast(this, "身份证反面未上传！");
            return;
        }

        if (selectedImages.get("License")!=null) {
            addImagePart(selectedImages.get("License"),"License");
        }else {
            AppUtil.showToast(this, "营业执照未上传！");
            return;
        }

        if (selectedImages.get("StoreFirset")!=null) {
            addImagePart(selectedImages.get("StoreFirset"),"StoreFirset");
        }else {
            AppUtil.showToast(this, "店铺照片1未上传！");
            return;
        }

        if (selectedImages.get("StoreSecond")!=null) {
            addImagePart(selectedImages.get("StoreSecond"),"StoreSecond");
        }else {
            AppUtil.showToast(this, "店铺照片2未上传！！");
            return;
        }

        // The dialog is a determinate 0 to 100 bar that the user cannot cancel. It is shown before
        // the upload starts, so uploadListener always has a dialog to update.
        progressDialog = new MaterialDialog.Builder(this)
                .title("上传中...")
                .progress(false, 100, false)
                .cancelable(false)
                .show();
        // On success, showUploaded reloads the record, which lets a later confirm take the edit
        // path.
        presenter.uploadCertification(uploadListener,uploadParts);

    }

    /**
     * Sends code and id, plus only what the user touched: a non-empty store name and any newly
     * picked images.
     */
    private void submitCertificationChanges() {
        // Cleared first so that parts from an earlier submit, such as all five images of a new
        // certification, are not sent again.
        uploadParts.clear();
        uploadParts.put("code", AppUtil.buildTextBody(AppUtil.getUser().getCode()));
        uploadParts.put("id", AppUtil.buildTextBody(certification.getId()+""));

        if (!StringUtil.isNullOrEmpty(tvStoreName.getText().toString())) {
            uploadParts.put("certificationStoreName", AppUtil.buildTextBody(tvStoreName.getText().toString()));
        }

        if (selectedImages.get("CardFront")!=null) {
            addImagePart(selectedImages.get("CardFront"),"CardFront");
        }

        if (selectedImages.get("CardContrary")!=null) {
            addImagePart(selectedImages.get("CardContrary"),"CardContrary");
        }

        if (selectedImages.get("License")!=null) {
            addImagePart(selectedImages.get("License"),"License");
        }

        if (selectedImages.get("StoreFirset")!=null) {
            addImagePart(selectedImages.get("StoreFirset"),"StoreFirset");
        }

        if (selectedImages.get("StoreSecond")!=null) {
            addImagePart(selectedImages.get("StoreSecond"),"StoreSecond");
        }

        // Aborts only when the name equals the stored one and no image was picked. For example,
        // picking a new License with the name unchanged still sends code, id and the License part.
        if (certification.getCertificationStoreName().equals(tvStoreName.getText().toString())&&selectedImages.size()==0) {
            AppUtil.showToast(this, "未选择修改内容！");
            return;
        }

        progressDialog = new MaterialDialog.Builder(this)
                .title("上传中...")
                .progress(false, 100, false)
                .cancelable(false)
                .show();
        // showUpdated dismisses the dialog on success, but unlike showUploaded it does not reload
        // the record.
        presenter.submitCertification(uploadListener,uploadParts);
    }

    /**
     * The picker offers only the types sent here (.jpg or .jpeg, .png, .gif), since a skipped
     * file's slot would still count as filled for the checks above.
     */
    private void addImagePart(Uri imageUri, String partName) {
        // The Uri is resolved to a file path, and the path's extension chooses the media type
        // below.
        String path = FileUtils.getFilePath(this, imageUri);
        File file =new File(path);
        if (file!=null) {
            // The part key also carries the file name into the multipart header
            if(path.endsWith(".jpg") || path.endsWith(".jpeg")){
                // For part License and a file named a.jpg, the key becomes License\";
                // filename=\"a.jpg. The file name is passed through StringUtil.escapeNonPrintable
                // before it is spliced into the key.
                uploadParts.put(partName+"\"; filename=\""+ StringUtil.escapeNonPrintable(file.getName()),RequestBody.create(MediaType.parse("image/jpeg"),file));
            }else if(path.endsWith(".png")){
                uploadParts.put(partName+"\"; filename=\""+ StringUtil.escapeNonPrintable(file.getName()),RequestBody.create(MediaType.parse("image/png"),file));
            }else if(path.endsWith(".gif")){
                uploadParts.put(partName+"\"; filename=\""+ StringUtil.escapeNonPrintable(file.getName()),RequestBody.create(MediaType.parse("image/gif"),file));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns here, so the slot keeps its previous preview and Uri.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only one item can be selected (maxSelectable(1)), so the first result is the whole pick.
        Uri uri = Matisse.obtainResult(data).get(0);

        // The preview is sized to the view's current width and height and center-cropped to fill
        // the slot.
        if (requestCode == 1) {
            Glide.with(this)
                    .load(Matisse.obtainResult(data).get(0))
                    .override(imgIdentityCard1.getWidth(),imgIdentityCard1.getHeight())
                    .centerCrop()
                    .into(imgIdentityCard1);
            selectedImages.put("CardFront",uri);
        } else if (requestCode == 2) {
            Glide.with(this)
                    .load(Matisse.obtainResult(data).get(0))
                    .override(imgIdentityCard2.getWidth(),imgIdentityCard2.getHeight())
                    .centerCrop()
                    .into(imgIdentityCard2);
            selectedImages.put("CardContrary",uri);
        } else if (requestCode == 3) {
            Glide.with(this)
                    .load(Matisse.obtainResult(data).get(0))
                    .override(imgBusinessLicense.getWidth(),imgBusinessLicense.getHeight())
                    .centerCrop()
                    .into(imgBusinessLicense);
            selectedImages.put("License",uri);
        } else if (requestCode == 4) {
            Glide.with(this)
                    .load(Matisse.obtainResult(data).get(0))
                    .override(imgStore1.getWidth(),imgStore1.getHeight())
                    .centerCrop()
                    .into(imgStore1);
            selectedImages.put("StoreFirset",uri);
        } else if (requestCode == 5) {
            Glide.with(this)
                    .load(Matisse.obtainResult(data).get(0))
                    .override(imgStore2.getWidth(),imgStore2.getHeight())
                    .centerCrop()
                    .into(imgStore2);
            selectedImages.put("StoreSecond",uri);
        }
    }

    /**
     * Opens a single-selection picker limited to JPEG, PNG and GIF. restrictOrientation(-1) leaves
     * the screen orientation unspecified. The request code comes back unchanged to identify the
     * tapped slot.
     */
    private void openImagePicker(int requestCode) {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(requestCode);
    }



    @Override
    public void showCertification(CertificationBean certification) {
        // Status 0 counts as no certification: the fields stay blank, certification stays null,
        // and confirm takes the new-submit path.
        if (certification.getCertificationStatus()==0) return;

        this.certification=certification;

        tvStoreName.setText(certification.getCertificationStoreName());

        // The stored images are only shown, never put into selectedImages, so an edit sends just
        // the images picked afterwards.
        Glide.with(this)
                .load(certification.getCertificationIdentityCardFront())
                .override(imgIdentityCard1.getWidth(),imgIdentityCard1.getHeight())
                .centerCrop()
                .into(imgIdentityCard1);

        Glide.with(this)
                .load(certification.getCertificationIdentityCardContrary())
                .override(imgIdentityCard2.getWidth(),imgIdentityCard2.getHeight())
                .centerCrop()
                .into(imgIdentityCard2);

        Glide.with(this)
                .load(certification.getCertificationLicense())
                .override(imgBusinessLicense.getWidth(),imgBusinessLicense.getHeight())
                .centerCrop()
                .into(imgBusinessLicense);

        Glide.with(this)
                .load(certification.getCertificationStoreFirset())
                .override(imgStore1.getWidth(),imgStore1.getHeight())
                .centerCrop()
                .into(imgStore1);

        Glide.with(this)
                .load(certification.getCertificationStoreSecond())
                .override(imgStore2.getWidth(),imgStore2.getHeight())
                .centerCrop()
                .into(imgStore2);
    }

    @Override
    public void showUploaded() {
        AppUtil.showToast(this, "上传成功！");
        progressDialog.dismiss();
        // The map is replaced with an empty one so that the next edit sends only later picks and
        // the no-change check sees none.
        selectedImages=new HashMap<>();

        // Reloading stores the record when its status is not 0, which sends the next confirm down
        // the edit path.
        presenter.loadCertification();
    }

    @Override
    public void showUpdated() {
        AppUtil.showToast(this, "修改成功！");
        progressDialog.dismiss();
        // certification is not reloaded, so later no-change checks still compare against the name
        // loaded before this edit.
        selectedImages=new HashMap<>();
    }

    @Override
    public void showUploadFailed() {
        // selectedImages and uploadParts are left as they were, so a retry sends the same picks
        // again.
        progressDialog.dismiss();
    }

}
