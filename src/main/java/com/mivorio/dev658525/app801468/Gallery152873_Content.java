package com.mivorio.dev658525.app801468;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The pager calls back into this activity through the interface methods implemented below; page
 * captions are kept in step with captionsVisible from there.
 */
public class Gallery152873_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        @Override
        public final int getCount(){
            // Page count follows the files array only; getItem indexes titles and captions with
            // the same position, so all three arrays must have the same length.
            return getResources().getStringArray(R.array.Gallery152873_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position){
            Resources resources = getResources();
            if (resources != null){
                String files[] = resources.getStringArray(R.array.Gallery152873_photo_files);
                String titles[] = resources.getStringArray(R.array.Gallery152873_photo_titles);
                String captions[] = resources.getStringArray(R.array.Gallery152873_photo_captions);
                if (files != null && titles != null && captions != null){
                    // The asset prefix must match the one in getPhotoPath, or the viewer and the
                    // share and wallpaper paths point at different files.
                    return PhotoViewerFragment.newInstance("Gallery152873/gallery_801468_658525_152873/" + files[position], titles[position], captions[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position){
            // super returns the fragment already attached for this position when there is one, so
            // the weak reference is refreshed rather than duplicated.
            Object item = super.instantiateItem(container, position);
            if (item != null){
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();
                // Weak references let the caption toggle reach live pages without keeping
                // destroyed fragments in memory.
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object item){
            super.destroyItem(container, position, item);
            // The map entry stays after destroy; its reference is only cleared, so lookups then
            // get null from get().
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
                ref.clear();
        }

        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent){
            // The broadcast arrives for any wallpaper change; the toast appears only after this
            // activity started one, and clearing the flag keeps later changes silent.
            if (wallpaperPending){
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

        private WallpaperChangedReceiver(){
        }

    }


    public Gallery152873_Content(){
        // -1 means no page position has been recorded.
        lastPosition = -1;
        honorIndexExtra = true;
        wallpaperEnabled = !WallpaperSupport.isDisabled();
        shareEnabled = true;
        captionsEnabled = true;
        wallpaperReceiver = new WallpaperChangedReceiver();
        wallpaperPending = false;
        // Captions start visible exactly when they are enabled; onCreate may override this from
        // saved state.
        captionsVisible = captionsEnabled;
        imageLoader = null;
    }

    private void checkPermissionAndSetWallpaper(){
        // This request code must match the check in onRequestPermissionsResult.
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            setAsWallpaper(pager.getCurrentItem());
        else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            String message = getString(R.string.file_save_permission_request);
            final DialogInterface.OnClickListener permissionOnClickListener = new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which){
                    // The same listener is attached twice; only the positive button leads to the
                    // permission request, any other button just closes the dialog.
                    switch (which){
                    default:
                        return;

                    case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery152873_Content.this, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, storagePermissionRequestCode);
                        break;
                    }
                }
            };
            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionOnClickListener).setNegativeButton(android.R.string.cancel, permissionOnClickListener).create().show();
        } else{
            ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, storagePermissionRequestCode);
        }
    }

    /**
     * Copies in 8192-byte chunks; on any IOException the partial target file is left in place and
     * the exception is rethrown after logging.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file)
        throws IOException{
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;
        try {
            byte buffer[] = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            // Set only after the last write, so the finally block closes the streams only on the
            // failure path.
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // On failure the streams are closed here; on success they are closed below.
            if (!copied){
                try{
                    if (in != null)
                        in.close();
                    if (out != null)
                        out.close();
                }catch (IOException e){
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        // Success path: streams are closed here, and a close failure is rethrown to the caller.
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns null when sharing is disabled or the index has no photo; otherwise a chooser around
     * a SEND intent.
     */
    private Intent createShareIntent(int position){
        Intent intent = null;
        if (shareEnabled){
            String path = getPhotoPath(position);
            if (path != ""){
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // The stream URI is the provider authority followed by the asset path, so the
                // share target reads the asset through FileAssetProvider.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev658525.app801468.provider.FileAssetProvider/" + path));
            }
            if (intent != null)
                intent = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return intent;
    }

    private static String uniqueFilePath(String folder, String baseName, String extension){
        String fileName = baseName + extension;
        File file = new File(folder, fileName);
        int i = 0;
        while (file.exists()){
            i++;
            fileName = baseName + i + extension;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    @Override
    protected final boolean isImmersiveEnabled(){
        return true;
    }

    @Override
    public final String[] getActivityClassNames(){
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsScreenName(){
        return "Photo";
    }

    @Override
    protected final String getActivityTitle(){
        return getString(R.string.Gallery152873_activity_title);
    }

    @Override
    protected final boolean isCustomTitleEnabled(){
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void inflateLayout(){
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId(){
        // Unpinned detail themes are swapped for their pinned counterparts; any other theme passes
        // through unchanged.
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        if (themeResId == R.style.DetailOverrides_UnpinnedNoImage)
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        return themeResId;
    }

    @Override
    public final void initAdBanner(){
        super.initAdBanner();
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        int position = pager.getCurrentItem();
        if (position == -1)
            return super.onContextItemSelected(item);
        // Group ids match onCreateContextMenu: 1 is wallpaper, 3 is share; group 2 is consumed
        // with no action.
        switch (item.getGroupId()){
        case 1:
            if (wallpaperEnabled)
                checkPermissionAndSetWallpaper();
            return true;

        case 2:
            return true;

        case 3:
            if (shareEnabled){
                Intent intent = createShareIntent(position);
                if (intent != null)
                    startActivity(intent);
            }
            return true;

        default:
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setUpActionBar();
        // "CaptionState" must match the key used in onSaveInstanceState and
        // onRestoreInstanceState; a missing value counts as visible.
        if (bundle != null)
            captionsVisible = bundle.getBoolean("CaptionState", true);
        else
            captionsVisible = captionsEnabled;
        imageLoader = AssetBitmapLoader.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // 16 dp becomes, for example, 32 px at density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // An absent extra or -1 leaves the pager on its default page; any other value is passed to
        // the pager.
        if (honorIndexExtra){
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null)
                position = extras.getInt("index_position", -1);
            if (position != -1)
                pager.setCurrentItem(position, false);
        }
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    public final void onPageSelected(int position){
        pager.currentPageView = null;
        // Applies the current caption state to the selected page without animation.
        setPageCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
        // Updates this page and the one after it; setPageCaptions ignores position + 1 when it is
        // past the last page.
        setPageCaptions(position, captionsVisible, false);
        setPageCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state){
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null){
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled){
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null){
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int itemId = item.getItemId();
        if (itemId != R.id.captions){
            switch (itemId){
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;

            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;

            default:
                return super.onOptionsItemSelected(item);
            }
        }
        // Toggling animates only the current page; other live pages switch instantly, and pages
        // created later take captionsVisible through getItem.
        captionsVisible = !captionsVisible;
        int position = pager.getCurrentItem();
        setPageCaptions(position, captionsVisible, true);
        for (int j = 0; j < pagerAdapter.getCount(); j++){
            Fragment fragment = null;
            WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(j);
            if (ref != null)
                fragment = ref.get();
            // Pages whose fragments were already collected have no live reference and are skipped.
            if (j != position && fragment != null)
                ((PhotoViewerFragment)fragment).setCaptionVisible(captionsVisible, false);
        }
        return true;
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        // Saved under the key that onCreate and onRestoreInstanceState read back.
        if (bundle != null)
            bundle.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle){
        // Read before super so the restored fragments see the saved caption state.
        if (bundle != null)
            captionsVisible = bundle.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]){
        // Code 2 is the wallpaper storage request. grantResults can be empty when the request is
        // interrupted; that and a denial both end silently.
        if (requestCode == 2){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                setAsWallpaper(pager.getCurrentItem());
                return;
            }
        } else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are what onContextItemSelected switches on.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    // Copies the photo asset into the public pictures folder and returns the file URI of the copy.
    private Uri prepareWallpaperUri(int position, boolean forWallpaper){
        String assetPath = getPhotoPath(position);
        if (assetPath != ""){
            Uri uri = Uri.parse(assetPath);
            if (uri != null){
                File file = null;
                String name = uri.getLastPathSegment();
                // For a wallpaper copy only the extension is kept and the base name becomes
                // "wallpaper"; otherwise the asset's own name is used.
                String extension = name.substring(name.lastIndexOf("."));
                if (forWallpaper)
                    if (name != null && !"".equals(name)){
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else{
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                else
                if (name == null || "".equals(name)){
                    name = "image";
                    extension = ".jpg";
                }
                File folder;
                // Environment.getExternalStoragePublicDirectory exists only from API 8, so older
                // versions build the Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Silver Wallpapers");
                else
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Silver Wallpapers");
                if (!folder.exists())
                    folder.mkdirs();
                String targetPath = folder.getAbsolutePath();
                if (targetPath != null)
                    targetPath = uniqueFilePath(targetPath, name, extension);
                Uri targetUri = null;
                if (targetPath != null){
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null)
                        file = new File(targetUri.getPath());
                }
                if (file != null)
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // The scan broadcast lets MediaStore index the new copy so setAsWallpaper
                        // can look it up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        // The failure is logged and the partial copy removed, so the caller finds
                        // no file to offer.
                        e.printStackTrace();
                        file.delete();
                    }
                return targetUri;
            }
        }
        return null;
    }

    private String getPhotoPath(int position){
        String files[] = getResources().getStringArray(R.array.Gallery152873_photo_files);
        // An empty string marks an index outside the files array.
        if (position >= 0 && position < files.length && !"".equals(files[position])){
            return "Gallery152873/gallery_801468_658525_152873/" + files[position];
        } else{
            return "";
        }
    }

    private void setAsWallpaper(int position){
        if (!wallpaperEnabled)
            return;
        // Below API 9, unless the device uses the set-as chooser, the asset is streamed straight
        // into WallpaperManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasNativeSetter()){
            String path = getPhotoPath(position);
            if (path != ""){
                try {
                    InputStream inStream = getResources().getAssets().open(path);
                    // Set before setStream so the WALLPAPER_CHANGED receiver can confirm success;
                    // cleared again when opening the asset fails.
                    wallpaperPending = true;
                    try {
                        WallpaperManager.getInstance(this).setStream(inStream);
                    } finally {
                        inStream.close();
                    }
                } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else{
            String path = getPhotoPath(position);
            if (path != ""){
                Uri uri = prepareWallpaperUri(position, wallpaperEnabled);
                File file = new File(uri.getPath());
                String absolutePath = file.getAbsolutePath();
                // Looks for an existing MediaStore row for the copied file by its _data path; a
                // row is inserted only if none matches and the file exists.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[] {
                    absolutePath
                }, null);
                Uri imageUri = null;
                if (cursor != null && cursor.moveToFirst()){
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                } else
                if (file.exists()){
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absolutePath);
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null)
                    cursor.close();
                if (imageUri != null){
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let the chosen app open the image.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // With no activity for the chooser, the device wallpaper handler is tried,
                        // then a direct setStream of the asset.
                        if (WallpaperSupport.canOpenChooser()){
                            WallpaperSupport.openChooser(this);
                        } else{
                            try {
                                String fallbackPath = getPhotoPath(position);
                                if (fallbackPath != ""){
                                    try {
                                        InputStream inStream = getResources().getAssets().open(fallbackPath);
                                        wallpaperPending = true;
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inStream);
                                        } finally {
                                            inStream.close();
                                        }
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) { }
                        }
                    }
                }
            }
        }
    }

    private void setPageCaptions(int position, boolean visible, boolean animate){
        // Out-of-range positions are ignored. instantiateItem returns the existing fragment or
        // creates one, which also refreshes its weak reference.
        if (position >= 0 && position < pagerAdapter.getCount()){
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null)
                fragment.setCaptionVisible(visible, animate);
        }
    }

    private static final MivorioActivity.CustomTitleHelper helper = new MivorioActivity.CustomTitleHelper();
    private AssetBitmapLoader imageLoader;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int lastPosition;
    private boolean honorIndexExtra;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Shared between setAsWallpaper and WallpaperChangedReceiver; true only while a wallpaper set
     * started here is awaiting its broadcast.
     */
    private boolean wallpaperPending;
    private int storagePermissionRequestCode;
    private boolean captionsVisible;

}
