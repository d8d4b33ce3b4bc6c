/*
 * Shows a saved image and shares it to a chosen app through an intent. onCreate reads the file
 * path from the launching intent's "filepath" extra into a static field. It loads the image
 * through FileHelper into the view and wires the back and home buttons. onClick builds one send
 * intent for that file and routes it by the id of the clicked view. The intent goes either to one
 * app's package, after checking that the app is installed, or to a system chooser.
 */
package com.v.android_sharedemo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixtafen.makephoto.Main;
import com.ixtafen.makephoto.R;

import java.io.File;

/**
 * Displays the saved work and provides sharing functions.
 */

public class ShareActivity extends AppCompatActivity {
    private ImageView iv_work,iv_back,iv_home;
    /**
     * Static, so all instances share the value and each onCreate overwrites it.
     */
    private static String filepath = null;
    private Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Intent intent_input = getIntent();
        filepath = intent_input.getStringExtra("filepath");
        initView();
    }

    private void initView() {
        iv_work = (ImageView) findViewById(R.id.iv_share_work);
        mToolbar = (Toolbar) findViewById(R.id.share_toolbar);
        iv_back = (ImageView) mToolbar.findViewById(R.id.iv_share_back);
        iv_home = (ImageView) mToolbar.findViewById(R.id.iv_share_home);
        FileHelper mFileHelper = new FileHelper(this);
        // Decodes on the UI thread. A null result, from missing storage or an unreadable file,
        // leaves the view empty.
        iv_work.setImageBitmap(mFileHelper.getBitmapFromCache(filepath));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes after starting Main, so this screen is not kept in the back stack.
                Intent intentHome = new Intent(ShareActivity.this, Main.class);
                startActivity(intentHome);
                finish();
            }
        });

    }

    /**
     * Every branch uses the same intent. If the file is missing, the stream extra is left out and
     * the intent is still sent with no attachment.
     */
    public void onClick(View view){
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.setType("image/*");
        File file_image = new File(filepath);
        if(null != file_image && file_image.exists() && file_image.isFile()){
            Uri uri = Uri.fromFile(file_image);
            mIntent.putExtra(Intent.EXTRA_STREAM,uri);
        }
        switch (view.getId()){
            case R.id.iv_share_googleplus:
                // setPackage sends the intent straight to that app without a chooser; the check
                // first confirms the package is installed.
                if(checkInstallation(Constants.PKGNAME_GOOGLEPLUS)){
                    mIntent.setPackage(Constants.PKGNAME_GOOGLEPLUS);
                    startActivity(mIntent);
                }else{
                    Toast.makeText(getApplicationContext(),"There's no google+ app in your phone or your version is too low",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_share_instagram:
                if(checkInstallation(Constants.PKGNAME_INSTAGRAM)){
                    mIntent.setPackage(Constants.PKGNAME_INSTAGRAM);
                    startActivity(mIntent);
                }else{
                    Toast.makeText(getApplicationContext(),"There's no instagram app in your phone or your version is too low",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_share_facebook:
                if(checkInstallation(Constants.PKGNAME_FACEBOOK)){
                    mIntent.setPackage(Constants.PKGNAME_FACEBOOK);
                    startActivity(mIntent);
                }else{
                    Toast.makeText(getApplicationContext(),"There's no facebook app in your phone or your version is too low",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_share_twitter:
                if(checkInstallation(Constants.PKGNAME_TWITTER)){
                    mIntent.setPackage(Constants.PKGNAME_TWITTER);
                    startActivity(mIntent);
                }else{
                    Toast.makeText(getApplicationContext(),"There's no twitter app in your phone or your version is too low",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_share_more:
                // Lets the user pick any app that accepts the send intent, not only the four
                // listed.
                startActivity(Intent.createChooser(mIntent,"please choose a platform:"));
                break;
            default:
                break;
        }
    }
    /**
     * Asks the package manager for the package. A NameNotFoundException means it is not installed.
     * GET_ACTIVITIES only widens the info returned and does not change the result.
     */
    public boolean checkInstallation(String url_pkg) {
        try {
            getPackageManager().getPackageInfo(url_pkg,PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
