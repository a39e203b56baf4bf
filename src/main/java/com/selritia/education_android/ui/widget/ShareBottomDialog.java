/*
 * A bottom-sheet dialog with three actions for one DataContent: share an invite web page to
 * WeChat, share it to WeChat Moments, or copy the invite link to the clipboard. The caller builds
 * it with newInstance and the chained setters, then shows it with show2. BaseBottomDialog reads
 * the layout, height, dim, cancel-outside and tag through the overridden getters. onCreate
 * restores saved state and gets the share helper and the clipboard, and bindView then wires each
 * row with them. Share results come back through ShareCallback, which shows a toast and dismisses
 * the dialog on the UI thread.
 */
package com.selritia.education_android.ui.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.share_media.ShareWebMedia;
import com.selritia.education_android.R;
import com.selritia.education_android.config.UrlConfig;
import com.selritia.education_android.model.Bean.test.DataContent;
import com.selritia.education_android.util.AppUtil;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class ShareBottomDialog extends BaseBottomDialog {
    /**
     * 布局文件
     */
    @LayoutRes
    private int layoutRes;
    /**
     * 点击周围消失
     */
    private boolean cancelOutside = super.getCancelOutside();
    /**
     * 标签
     */
    private String tag = super.getFragmentTag();
    /**
     * 背景昏暗度
     */
    private float dimAmount = super.getDimAmount();
    /**
     * 高度
     */
    private int height = super.getHeight();

    /**
     * Read only by show2, and not written to the saved state.
     */
    private FragmentManager fragmentManager;

    /**
     * Set in onCreate, and used by the click listeners that bindView installs.
     */
    private SocialApi shareHelper;
    private ClipboardManager clipboardManager;
    private ImageView copyImage;

    /**
     * Must be set before the view is bound, because bindView calls methods on it at once and would
     * throw on null.
     */
    private DataContent dataContent;
    /**
     * Only the fragment manager is set here; the layout and the data must still come from the
     * setters before show2.
     */
    public static ShareBottomDialog newInstance(FragmentManager fragmentManager) {
        ShareBottomDialog dialog = new ShareBottomDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, height, dim, cancel-outside and dataContent are saved and restored; tag and
        // fragmentManager keep their initial values after recreation.
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt("bottom_layout_res");
            height = savedInstanceState.getInt("bottom_height");
            dimAmount = savedInstanceState.getFloat("bottom_dim");
            cancelOutside = savedInstanceState.getBoolean("bottom_cancel_outside");
            dataContent = (DataContent) savedInstanceState.getSerializable("share_data_content");
        }

        // Built from the application context, not the dialog's own context.
        shareHelper = SocialApi.get(getContext().getApplicationContext());
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back.
        outState.putInt("bottom_layout_res", layoutRes);
        outState.putInt("bottom_height", height);
        outState.putFloat("bottom_dim", dimAmount);
        outState.putBoolean("bottom_cancel_outside", cancelOutside);
        outState.putSerializable("share_data_content", dataContent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void bindView(View v) {
        // One media object is shared by both WeChat rows; each click only rewrites its title
        // before sharing.
        final ShareWebMedia param=new ShareWebMedia();
        param.setDescription(dataContent.getContent());
        // The invite link is inviteBaseUrl followed by the user id; the copy row builds the same
        // string, and the copied-icon check compares against it.
        param.setWebPageUrl(UrlConfig.inviteBaseUrl + dataContent.getUserId());
        param.setThumbUrl(UrlConfig.adImageUrl);
        LinearLayout mlWechat= v.findViewById(R.id.mlWechat);
        mlWechat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty string makes setShareContent fall back to the default title.
                        setShareContent(param, "");
                        // The cast needs the dialog to be hosted in an Activity context.
                        shareHelper.doShare((Activity) getContext(), PlatformType.WEIXIN, param, new ShareCallback());
                    }
                }
        );

        LinearLayout mlmoment= v.findViewById(R.id.mlmoment);
        mlmoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moments uses the content itself as the title; for content "abc" the title is
                // "abc", and empty content gets the default title.
                setShareContent(param, dataContent.getContent());
                shareHelper.doShare((Activity) getContext(), PlatformType.WEIXIN_CIRCLE, param, new ShareCallback());
            }
        });

       LinearLayout mlcopy= v.findViewById(R.id.mlcopy);
        copyImage= v.findViewById(R.id.mlcopy_image);
        // The icon is chosen from the clipboard only when it holds plain text; otherwise the image
        // from the layout stays.
        if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            String pasteString = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            // Shows the copied icon only when the clipboard text equals this user's invite link
            // exactly.
            if (pasteString!=null&&(UrlConfig.inviteBaseUrl+dataContent.getUserId()).equals(pasteString)){
                copyImage.setImageResource(R.mipmap.share_copied);
            }else {
                copyImage.setImageResource(R.mipmap.share_copy);
            }
        }
        mlcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever the clipboard held, then switches the icon and closes the
                // dialog.
                ClipData mClipData= ClipData.newPlainText("text", UrlConfig.inviteBaseUrl+dataContent.getUserId());
                clipboardManager.setPrimaryClip(mClipData);
                AppUtil.showToast(getContext(),"复制成功");
                copyImage.setImageResource(R.mipmap.share_copied);
                getDialog().dismiss();
            }
        });
    }

    /**
     * content must be non-null, because equals is called on it.
     */
    private void setShareContent(ShareWebMedia param, String content) {
        if(content.equals("")){
            param.setTitle("美业课堂");
        }else {
            param.setTitle(content);
        }
    }


    /**
     * Each callback posts to the UI thread before it shows the toast and dismisses the dialog.
     */
    public class ShareCallback implements com.tsy.sdk.social.listener.ShareListener {

        @Override
        public void onComplete(PlatformType platform) {//分享成功
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showToast(getActivity(),"分享成功！");
                    getDialog().dismiss();
                }
            });
        }

        @Override
        public void onError(PlatformType platform, String errMsg) {//分享出错
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showToast(getActivity(),"分享出错:"+errMsg);
                    getDialog().dismiss();
                }
            });
        }

        @Override
        public void onCancel(PlatformType platform) {//分享取消
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showToast(getActivity(),"取消分享！");
                    getDialog().dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    /**
     * Each setter returns this, so the calls can chain after newInstance.
     */
    public ShareBottomDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ShareBottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public ShareBottomDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ShareBottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public ShareBottomDialog setDataContent(DataContent dataContent) {
        this.dataContent = dataContent;
        return this;
    }

    /**
     * These overrides make BaseBottomDialog read this instance's fields, which start from the base
     * class defaults and are changed by the setters or by restored state.
     */
    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean getCancelOutside() {
        return cancelOutside;
    }

    @Override
    public String getFragmentTag() {
        return tag;
    }

    /**
     * Uses the manager from newInstance or setFragmentManager, which must be set first, and the
     * tag returned by getFragmentTag().
     */
    public BaseBottomDialog show2(){
        this.show(fragmentManager,getFragmentTag());
        return this;
    }
}
