/*
 * Full-screen pager over the image list that the chooser stored in SelectUtil, opened with
 * EXTRA_INDEX as the starting page. Turning a page moves currentPosition and syncs the check box
 * with the shared selection. Ticking the box adds or removes the image at that position in
 * SelectUtil and refreshes the send button count. The back label returns RESULT_OK to the caller.
 * The send button broadcasts SEND_ACTION, which the chooser listens for so it can finish as well,
 * then closes this screen.
 */
package com.baidu.sumeru.implugin.imagechooser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.activity.BaseActivity;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

import java.util.ArrayList;

public class ImageBrowseActivity extends BaseActivity {
    public static final String EXTRA_IMAGES = "extra_images";
    /**
     * Start page index; its presence is what makes onCreate fill the path list and attach the
     * pager adapter.
     */
    public static final String EXTRA_INDEX = "extra_index";

    /**
     * Same action string the chooser's receiver filters on, so the broadcast sent here closes that
     * screen too.
     */
    private static final String SEND_ACTION = "com.baidu.sumeru.implugin.sendimage";

    /**
     * Paths copied from SelectUtil.getmImages() in the same order, so a pager position indexes
     * both lists alike.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Page now on screen; the check box handler uses it to pick the image from SelectUtil's list.
     */
    private int currentPosition = 0;

    private ImagePagerAdapter pagerAdapter = null;
    private ViewPager imagePager = null;
    private TextView backView = null;
    private Button sendButton = null;
    private CheckBox selectedCheckBox = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_image_chooser_browse);
        applyImmersion();
        imagePager = (ViewPager) findViewById(R.id.imagechooser_vp);
        sendButton = (Button) findViewById(R.id.imagechooser_send);
        selectedCheckBox = (CheckBox) findViewById(R.id.imagechooser_selected);
        backView = (TextView) findViewById(R.id.imagechooser_back);

        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Remember the page so a later tap on the check box acts on this image.
                currentPosition = position;
                String path = "";
                // A position past the end of the path list leaves the path empty instead of
                // throwing.
                if (position < imagePaths.size()) {
                    path = imagePaths.get(position);
                }

                // Reflect whether this page's image is already in the shared selection.
                if (SelectUtil.hasImage(path)) {
                    upateChecked(true);
                } else {
                    upateChecked(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On return, the chooser's onActivityResult redraws its grid and send count from
                // SelectUtil.
                Intent intent = new Intent();
                intent.putExtra("result", "browse is finish.");
                setResult(RESULT_OK, intent);
                ImageBrowseActivity.this.finish();
            }
        });

        selectedCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taken by currentPosition from SelectUtil's list, which has the same order as
                // imagePaths.
                ImageGroup.ImageStruct image = SelectUtil.getmImages().get(currentPosition);
                // By the time this click runs the box has already toggled, so isChecked is the
                // state the user asked for.
                if (selectedCheckBox.isChecked()) {
                    // At the limit the tick is refused: the dialog shows and the box is unchecked
                    // again, leaving the selection unchanged.
                    if (SelectUtil.getSelectedCount() >= SelectUtil.maxSelected) {
                        SelectUtil.showDialog(ImageBrowseActivity.this);
                        selectedCheckBox.setChecked(false);
                    } else {
                        String thumbnail = image.thumbnail;
                        // Fall back to a thumbnail file looked up for the path, and to an empty
                        // string if none is found, so a non-null thumbnail is saved.
                        if (thumbnail == null || thumbnail.isEmpty()) {
                            thumbnail = ThumbUtil.getInstance().hasThumbFile(image.path);
                            if (thumbnail == null) {
                                thumbnail = "";
                            }
                        }
                        SelectUtil.saveSelectedImags(image.path, thumbnail);
                        updateSending(SelectUtil.getSelectedCount());
                    }

                } else {
                    SelectUtil.removeSelectedImags(image.path);
                    updateSending(SelectUtil.getSelectedCount());
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The chooser's receiver finishes it on this action, so sending closes both
                // screens.
                intent.setAction(SEND_ACTION);
                ImageBrowseActivity.this.sendBroadcast(intent);
                ImageBrowseActivity.this.finish();
            }
        });

        Intent intent = this.getIntent();
        // Without EXTRA_INDEX the pager gets no adapter and the path list stays empty.
        if (intent.hasExtra(EXTRA_INDEX)) {

            for (ImageGroup.ImageStruct imgInfo : SelectUtil.getmImages()) {
                imagePaths.add(imgInfo.path);
            }
            // Example: index 3 with ten images opens on the fourth image and reads its path for
            // the initial check state.
            currentPosition = intent.getIntExtra(EXTRA_INDEX, 0);
            String path = "";
            if (currentPosition < imagePaths.size()) {
                path = imagePaths.get(currentPosition);
            }
            if (SelectUtil.hasImage(path)) {
                upateChecked(true);
            } else {
                upateChecked(false);
            }
            // Shows the count selected so far; with two chosen, the label is followed by "(2)".
            updateSending(SelectUtil.getSelectedCount());
            pagerAdapter = new ImagePagerAdapter(imagePaths);
            imagePager.setAdapter(pagerAdapter);
            // Needs the adapter set first, or there is no page to move to.
            imagePager.setCurrentItem(currentPosition);
        }
        updateBackIcon();
        setEnableSliding(false);
    }

    /**
     * Swaps in the theme's variant of the return arrow; any failure is printed and the label is
     * left as it was.
     */
    private void updateBackIcon() {
        try {
            if (backView != null) {
                backView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_return)),
                        null, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For num above zero the button turns blue, clickable and shows the count; at zero or below it
     * turns gray, unclickable and shows the bare label.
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

    /**
     * Only sets the box state; setChecked does not fire the click listener, so the selection is
     * not changed here.
     */
    public void upateChecked(boolean checked) {
        selectedCheckBox.setChecked(checked);
    }
}
