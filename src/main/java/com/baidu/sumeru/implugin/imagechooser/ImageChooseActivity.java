/*
 * Local album screen. A background ImageLoadTask gathers image directories, which are sorted by
 * directory modification time, and one group's images are shown in a grid with selection marks; a
 * second grid lists all groups. The selection lives in SelectUtil and is cleared on entry and on
 * every cancel path. Tapping an image hands the current list to SelectUtil and opens
 * ImageBrowseActivity at that position; on return the grid and send count are refreshed. Send,
 * pressed here or arriving as the SEND_ACTION broadcast from the browse screen, resets
 * LocalImageLoader, returns RESULT_OK and finishes without clearing the selection.
 */
package com.baidu.sumeru.implugin.imagechooser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.activity.BaseActivity;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.BaseAnimUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 本地相册
 * @hide
 */
public class ImageChooseActivity extends BaseActivity {
    /**
     * Same action string the browse screen broadcasts when its send button is pressed.
     */
    private static final String SEND_ACTION = "com.baidu.sumeru.implugin.sendimage";

    private LoadingLayout loadingLayout = null;
    private GridView imageGroupGrid = null;
    private LinearLayout groupLayout = null;
    private GridView imageListGrid = null;
    private RelativeLayout listLayout = null;
    private ImageGroupAdapter groupAdapter = null;

    /**
     * Images of the group now shown in the list grid; it is the group's own list, also handed to
     * SelectUtil before browsing.
     */
    private ArrayList<ImageGroup.ImageStruct> images = new ArrayList<ImageGroup.ImageStruct>();
    /**
     * Groups from the load task, sorted by lastModified in ascending order once loaded.
     */
    private ArrayList<ImageGroup> imageGroups = new ArrayList<ImageGroup>();
    private ImageListAdapter imageListAdapter = null;

    /**
     * Kept so loadImages can skip a second start while it runs and onDestroy can cancel it.
     */
    private ImageLoadTask loadTask = null;

    private TextView listBackView = null;
    private TextView groupBackView = null;

    private TextView listOptionView = null;
    private TextView groupOptionView = null;

    private Button sendButton = null;

    private TextView groupTitle = null;
    private TextView listTitle = null;

    private FrameLayout backgroundLayout;

    /**
     * Registered in onCreate and unregistered in onDestroy; on SEND_ACTION it closes this screen
     * with RESULT_OK, just as the local send button does.
     */
    private BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "接收自定义动态注册广播消息");
            String action = intent.getAction();
            if (action.equals(SEND_ACTION)) {
                LocalImageLoader.getInstance(ImageChooseActivity.this).reset();
                ImageChooseActivity.this.setResult(RESULT_OK);
                ImageChooseActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_image_chooser_group);
        BaseAnimUtil.activityAnimVertialIn(this);
        applyImmersion();
        // The selection is shared state in SelectUtil, so it is emptied before this screen's grids
        // read it.
        SelectUtil.clearSelectedImags();
        bindViews();
        // Views must be bound first, since loading drives loadingLayout at once and its callback
        // fills imageListGrid.
        loadImages();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SEND_ACTION);
        registerReceiver(sendReceiver, filter);
        setEnableSliding(false);
    }

    private void bindViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        imageGroupGrid = (GridView) findViewById(R.id.imageschooser_gv);
        groupLayout = (LinearLayout) findViewById(R.id.imageschooser_gv_layout);
        imageListGrid = (GridView) findViewById(R.id.imageschooser_lv);
        listLayout = (RelativeLayout) findViewById(R.id.imageschooser_lv_layout);

        // Both panels hold header views with the same ids, so each one is looked up inside its own
        // panel to get the right instance.
        listBackView = (TextView)listLayout.findViewById(R.id.imagechooser_back);
        listOptionView = (TextView)listLayout.findViewById(R.id.imagechooser_option);
        sendButton = (Button)listLayout.findViewById(R.id.imagechooser_send);
        groupBackView = (TextView)groupLayout.findViewById(R.id.imagechooser_back);
        // Hidden, so from the group panel only the option view or the system back key leaves the
        // screen.
        groupBackView.setVisibility(View.INVISIBLE);
        groupOptionView = (TextView)groupLayout.findViewById(R.id.imagechooser_option);

        groupTitle = (TextView)groupLayout.findViewById(R.id.imagechooser_title);
        listTitle = (TextView)listLayout.findViewById(R.id.imagechooser_title);

        listBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going from the list to the group panel; the group grid is built lazily on the
                // first visit, because loading opens straight into a list.
                LocalImageLoader.getInstance(ImageChooseActivity.this).reset();
                groupLayout.setVisibility(View.VISIBLE);
                String groupTitleStr = getResources().getString(R.string.imagechooser_album);
                groupTitle.setText(groupTitleStr);
                listLayout.setVisibility(View.INVISIBLE);
                if(imageGroupGrid.getAdapter() == null ){
                    showGroups();
                }
            }
        });

        groupOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel: drop the selection and reset the loader before closing, so nothing
                // chosen here is kept.
                SelectUtil.clearSelectedImags();
                LocalImageLoader.getInstance(ImageChooseActivity.this).reset();
                ImageChooseActivity.this.finish();
                BaseAnimUtil.activityAnimVertialOut(ImageChooseActivity.this);
            }
        });

        listOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same cancel path as the group panel's option view.
                SelectUtil.clearSelectedImags();
                LocalImageLoader.getInstance(ImageChooseActivity.this).reset();
                ImageChooseActivity.this.finish();
                BaseAnimUtil.activityAnimVertialOut(ImageChooseActivity.this);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the cancel paths, sending leaves the SelectUtil selection in place.
                LocalImageLoader.getInstance(ImageChooseActivity.this).reset();
                ImageChooseActivity.this.setResult(RESULT_OK);
                ImageChooseActivity.this.finish();
                BaseAnimUtil.activityAnimVertialOut(ImageChooseActivity.this);
            }
        });

        imageListGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageChooseActivity.this, ImageBrowseActivity.class);
                // Hands over the same list the grid shows, so the clicked position is the right
                // index in the browse screen.
                SelectUtil.setmImages(images);
                intent.putExtra(ImageBrowseActivity.EXTRA_INDEX, position);
                // Request code 0; onActivityResult refreshes this grid whatever result comes back.
                startActivityForResult(intent, 0);
            }
        });

        imageGroupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupLayout.setVisibility(View.INVISIBLE);
                listLayout.setVisibility(View.VISIBLE);
                String listTitleStr = getResources().getString(R.string.imagechooser_title);
                listTitle.setText(listTitleStr);
                // The list grid now points at the tapped group's live list, with a new adapter
                // built for it.
                images = imageGroups.get(position).getImages();
                imageListAdapter = new ImageListAdapter(ImageChooseActivity.this, images);
                imageListGrid.setAdapter(imageListAdapter);
            }
        });

        // The selection was just cleared, so the send button starts gray and disabled.
        updateSending(0);

        backgroundLayout = (FrameLayout) findViewById(R.id.bd_im_image_chooser_background_framelayout);

        if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
            // 夜间模式下加一层半透明黑色遮罩
            TextView tipView = new TextView(this);
            tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tipView.setBackgroundColor(Color.parseColor("#7F000000"));
            backgroundLayout.addView(tipView);
        }
        updateBackIcons();
    }

    /**
     * As in the browse screen, both back labels get the theme's return arrow; errors are printed
     * and ignored.
     */
    private void updateBackIcons() {
        try {
            if (listBackView != null && listBackView != null) {
                listBackView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_return)),
                        null, null, null);
            }

            if (groupBackView != null && groupBackView != null) {
                groupBackView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_return)),
                        null, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadImages() {
        // Shown until the task reports back or storage turns out to be missing.
        loadingLayout.showLoading(true);
        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is loaded and an empty-state message replaces
        // the spinner.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            loadingLayout.showEmpty(getString(R.string.donot_has_sdcard));
            return;
        }
        // A task that is still running is left alone instead of starting a second one.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        loadTask = new ImageLoadTask(ImageChooseActivity.this, new OnTaskResultListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean success, String errorMsg, Object datas) {
                loadingLayout.showLoading(false);
                // Any other outcome, such as a failed task or a payload that is not a list, shows
                // the load-failed message.
                if (success && datas != null && datas instanceof ArrayList<?>) {
                    ImageChooseActivity.this.imageGroups = (ArrayList<ImageGroup>) datas;
                    // An empty result hides the spinner and shows nothing else.
                    if (imageGroups == null || imageGroups.size() == 0) {
                        return;
                    }
                    // Ascending by directory modification time, so the least recently modified
                    // folder comes first.
                    sortByLastModified(imageGroups);
                    boolean hasDefaultDir = false;
                    for (ImageGroup imageGroup : imageGroups) {
                        // Reverses each group's own list in place, so the grid shows images in the
                        // opposite order to what the task returned.
                        Collections.reverse(imageGroup.getImages());
                        // Every Camera or DCIM group, in any letter case, is shown as it is found,
                        // so the last match in sorted order stays on screen; groups sorted as
                        // DCIM, Screenshots, Camera leave Camera shown.
                        if (imageGroup.getDirName().equalsIgnoreCase("Camera") || imageGroup.getDirName().equalsIgnoreCase("DCIM")) {
                            hasDefaultDir = true;
                            images = imageGroup.getImages();
                            showImageList();
                        }
                    }
                    if (!hasDefaultDir) {
                        // 没有默认的，直接显示第一个
                        images = imageGroups.get(0).getImages();
                        // Index 0 is the group with the smallest lastModified after the sort.
                        showImageList();
                    }
                } else {
                    loadingLayout.showFailed(getString(R.string.loaded_fail));
                }
            }

        });
        loadTask.execute();
    }

    /**
     * Reads each directory's timestamp with File.lastModified, which gives 0 for a missing path,
     * then sorts using ImageGroup.compareTo.
     */
    private void sortByLastModified(ArrayList<ImageGroup> imageGroups) {
        for (ImageGroup imageGroup : imageGroups) {
            String dir = imageGroup.getDir();
            File file = new File(dir);
            long lastModified = file.lastModified();
            imageGroup.setLastModified(lastModified);
        }
        Collections.sort(imageGroups);
    }

    private void showGroups() {
        groupAdapter = new ImageGroupAdapter(this, imageGroups, imageGroupGrid);
        imageGroupGrid.setAdapter(groupAdapter);
    }

    /**
     * Replaces the list adapter each time; the previous adapter is dropped.
     */
    private void showImageList() {
        imageListAdapter = new ImageListAdapter(this, images);
        imageListGrid.setAdapter(imageListAdapter);
    }

    /**
     * Same rules as the browse screen: a num of 4 makes the button blue and clickable, with the
     * label followed by "(4)"; zero or less grays and disables it.
     */
    public void updateSending(int num) {
        if (num > 0) {
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bd_im_button_blue));
            sendButton.setTextColor(getResources().getColor(R.color.bd_im_white));
            sendButton.setClickable(true);
            sendButton.setText(getResources().getString(R.string.imagechooser_send) + "(" + num + ")");
        } else {
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bd_im_button_gray));
            sendButton.setTextColor(getResources().getColor(R.color.bd_im_black));
            sendButton.setClickable(false);
            sendButton.setText(getResources().getString(R.string.imagechooser_send));
        }
    }

    @Override
    public void onBackPressed() {
        // System back acts as cancel: the selection is emptied and the loader reset.
        SelectUtil.clearSelectedImags();
        LocalImageLoader.getInstance(ImageChooseActivity.this).reset();
        this.finish();
        BaseAnimUtil.activityAnimVertialOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the loader is released and any load task
        // cancelled as the screen goes.
        unregisterReceiver(sendReceiver);
        LocalImageLoader.getInstance(ImageChooseActivity.this).release();
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The browse screen may have ticked or unticked images, so the grid redraws its marks from
        // SelectUtil and the send count is recomputed.
        imageListAdapter.notifyDataSetChanged();
        updateSending(SelectUtil.getSelectedCount());
    }

}
