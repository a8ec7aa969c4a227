/*
 * Builds one profile card per FindDataModel.DataBean for a list-style BaseAdapter, reusing each
 * inflated row through a ViewHolder kept in the view's tag. getView fills in the name, VIP badge,
 * distance, location with time since last locate, age, astro text and a strip of up to nine
 * thumbnails, then calls setPhoto to show and highlight those thumbnails. The selected picture
 * index is stored on the bean itself through getCurrentPos and setCurrentPos. That index drives
 * the large photo, the 1-based counter and the white thumbnail border, and it survives view
 * recycling. Index 0 always shows the user avatar rather than the first picture.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.fragment.mainfragment.FindFragment;
import com.norsalin.yuyin.ui.model.FindDataModel;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.TimeUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CardAdapter extends BaseAdapter {
    private Context mContext;
    private List<FindDataModel.DataBean> mCardList;
    private FindFragment fragment;

    public CardAdapter(Context context, List<FindDataModel.DataBean> cardList, FindFragment fragment) {
        this.mContext = context;
        this.mCardList = cardList;
        this.fragment = fragment;

    }

    @Override
    public int getCount() {
        return mCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only when no recycled row is passed in. The holder is
        // stored as the tag so the else branch can skip every findViewById call.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.speed_dating_item_layout, parent, false);

            holder = new ViewHolder();
            holder.age = convertView.findViewById(R.id.age);
            holder.num = convertView.findViewById(R.id.num);
            holder.name = convertView.findViewById(R.id.name);
            holder.photo = convertView.findViewById(R.id.photo);
            holder.distance = convertView.findViewById(R.id.distance);
            holder.location = convertView.findViewById(R.id.location);
            holder.constellation = convertView.findViewById(R.id.constellation);
            holder.cardLayout = convertView.findViewById(R.id.cardLayout);
            holder.vipFrame = convertView.findViewById(R.id.vipFrame);
            holder.into = convertView.findViewById(R.id.into);
            holder.picLayout = convertView.findViewById(R.id.picLayout);
            holder.total = convertView.findViewById(R.id.total);
            holder.hint = convertView.findViewById(R.id.hint);
            holder.photo0 = convertView.findViewById(R.id.photo0);
            holder.photo1 = convertView.findViewById(R.id.photo1);
            holder.photo2 = convertView.findViewById(R.id.photo2);
            holder.photo3 = convertView.findViewById(R.id.photo3);
            holder.photo4 = convertView.findViewById(R.id.photo4);
            holder.photo5 = convertView.findViewById(R.id.photo5);
            holder.photo6 = convertView.findViewById(R.id.photo6);
            holder.photo7 = convertView.findViewById(R.id.photo7);
            holder.photo8 = convertView.findViewById(R.id.photo8);
            holder.scrollView = convertView.findViewById(R.id.scrollView);
            holder.isRealPerson = convertView.findViewById(R.id.isRealPerson);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindDataModel.DataBean data = mCardList.get(position);


        // The else branch clears the name icon, because a recycled row may still carry the icon
        // from a VIP card bound earlier.
        holder.vipFrame.setVisibility(data.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
        if (data.getIs_vip() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.me_vip_tip_yellow_icon);
            // setCompoundDrawables draws the drawable using its bounds, so they are set to the
            // minimum size first. Without this step the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.name.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.name.setCompoundDrawables(null, null, null, null);
        }
        // Any nonzero currentPos is used directly as an index into pic_list, so it must stay below
        // the list size.
        if (data.getCurrentPos() == 0) {

            GlideUtils.loadImg(holder.photo, data.getUser_avatar());
        } else {
            GlideUtils.loadImg(holder.photo, data.getPic_list().get(data.getCurrentPos()));
        }
        holder.name.setText(data.getUsername());
        holder.distance.setText(Util.mToKM(data.getDistance()));
        // Province and city are joined with no separator: "A" and "B" give "AB", one alone gives
        // that one, and neither leaves the string empty.
        String location = "";
        if (!TextUtils.isEmpty(data.getProvince_id()) || !TextUtils.isEmpty(data.getCity_id())) {
            if (!TextUtils.isEmpty(data.getProvince_id()) && TextUtils.isEmpty(data.getCity_id())) {
                location = data.getProvince_id();
            } else if (TextUtils.isEmpty(data.getProvince_id()) && !TextUtils.isEmpty(data.getCity_id())) {
                location = data.getCity_id();
            } else if (!TextUtils.isEmpty(data.getProvince_id()) && !TextUtils.isEmpty(data.getCity_id())) {
                location = data.getProvince_id() + data.getCity_id();
            }
        }
        // The current time is divided down to seconds, so last_locate_time is treated as seconds
        // and the gap is turned back into milliseconds for getTimeAgo. For example, now 1000000
        // and last 999940 gives 60 s, passed on as 60000 ms.
        long time = (System.currentTimeMillis() / 1000 - data.getLast_locate_time()) * 1000;
        String timeAgo = TimeUtil.getTimeAgo(time);
        holder.location.setText(String.format(mContext.getString(R.string.location), location, "· " + timeAgo));
        holder.age.setText(String.format(mContext.getString(R.string.age), data.getAge()));
        holder.age.setSelected(data.getGender() == 1);
        // The counter is 1-based and goes through the same R.string.age format as the age text.
        holder.num.setText(String.format(mContext.getString(R.string.age), data.getCurrentPos() + 1));
        // The total is capped at nine to match the nine thumbnail slots, so 12 pictures show 9.
        holder.total.setText(String.format(mContext.getString(R.string.age), data.getPic_list().size() <= 9 ? data.getPic_list().size() : 9));
        holder.constellation.setText(String.format(mContext.getString(R.string.star), data.getAstro()));

        holder.picLayout.setVisibility(data.getPic_list().size() == 0 ? View.GONE : View.VISIBLE);

        holder.isRealPerson.setVisibility(data.getZhenrenrz() == 1 ? View.VISIBLE : View.GONE);


        List<String> list = data.getPic_list();

        if (list != null && list.size() != 0) {

            ViewGroup.LayoutParams layoutParams = holder.scrollView.getLayoutParams();
            // With more than three pictures the strip gets a fixed 147dp width and scrolls.
            // Otherwise it wraps its content.
            if (data.getPic_list().size() > 3) {
                layoutParams.width = Util.dp2px(mContext, 147);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.scrollView.setLayoutParams(layoutParams);

            holder.num.setVisibility(View.VISIBLE);
            holder.hint.setVisibility(View.VISIBLE);
            holder.total.setVisibility(View.VISIBLE);
            setPhoto(holder, data, false);
            // holder is assigned in both branches above, so it is not effectively final and the
            // lambda needs this copy.
            ViewHolder finalHolder = holder;
            // With exactly one picture, a tap opens that user's homepage. Otherwise the index
            // advances and wraps to 0 after the last picture or after the ninth. With 5 pictures,
            // pos 4 becomes -1 then 0, which shows the avatar. With 12 pictures, pos 8 has pos + 1
            // >= 9, so it also wraps to 0.
            holder.into.setOnClickListener(v -> {
                if (data.getPic_list().size() == 1) {
                    ActivityUtils.toPersonalHomepageActivity(mContext, data.getUser_id());
                } else {
                    if (data.getCurrentPos() + 1 == data.getPic_list().size() || data.getCurrentPos() + 1 >= 9) {
                        data.setCurrentPos(-1);
                    }

                    data.setCurrentPos(data.getCurrentPos() + 1);
                    finalHolder.num.setText(String.format(mContext.getString(R.string.age), data.getCurrentPos() + 1));
                    finalHolder.total.setText(String.format(mContext.getString(R.string.age), data.getPic_list().size() <= 9 ? data.getPic_list().size() : 9));

                    if (data.getCurrentPos() == 0) {
                        GlideUtils.loadImg(finalHolder.photo, data.getUser_avatar());
                    } else {
                        GlideUtils.loadImg(finalHolder.photo, data.getPic_list().get(data.getCurrentPos()));
                    }
                    // Passing true makes setPhoto scroll the strip and skip re-attaching the
                    // thumbnail listeners.
                    setPhoto(finalHolder, data, true);
                }


            });

        } else {
            holder.num.setVisibility(View.GONE);
            holder.hint.setVisibility(View.GONE);
            holder.total.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * All nine slots are hidden and their borders cleared first, so a recycled row from a card
     * with more pictures keeps no stale thumbnails. Then min(size, 9) slots are shown, and the one
     * equal to currentPos gets a white border.
     */
    private void setPhoto(ViewHolder holder, FindDataModel.DataBean data, boolean scroll) {
        List<RoundedImageView> roundedImageViewList = new ArrayList<>();
        roundedImageViewList.add(holder.photo0);
        roundedImageViewList.add(holder.photo1);
        roundedImageViewList.add(holder.photo2);
        roundedImageViewList.add(holder.photo3);
        roundedImageViewList.add(holder.photo4);
        roundedImageViewList.add(holder.photo5);
        roundedImageViewList.add(holder.photo6);
        roundedImageViewList.add(holder.photo7);
        roundedImageViewList.add(holder.photo8);
        for (int i = 0; i < roundedImageViewList.size(); i++) {
            roundedImageViewList.get(i).setVisibility(View.GONE);
            roundedImageViewList.get(i).setBorderColor(mContext.getResources().getColor(R.color.transparent));

        }

        if (data.getPic_list().size() == 0) {
            return;
        }
        for (int i = 0; i < (data.getPic_list().size() > 9 ? 9 : data.getPic_list().size()); i++) {
            roundedImageViewList.get(i).setBorderColor(mContext.getResources().getColor(data.getCurrentPos() == i ? R.color.white : R.color.transparent));
            roundedImageViewList.get(i).setVisibility(View.VISIBLE);
            GlideUtils.loadImg(roundedImageViewList.get(i), data.getPic_list().get(i));
        }

        if (scroll) {
            // Scrolling only happens once the strip has a fixed width, which means more than three
            // pictures. fullScroll on a HorizontalScrollView with any direction other than
            // FOCUS_RIGHT goes back to the left edge, so index 0 resets the strip. Any other index
            // scrolls by left + right, where left is 40dp.
            if (data.getPic_list().size() > 3) {
                int left = Util.dp2px(mContext, data.getCurrentPos() == 0 ? 0f : 40f);
                int right = Util.dp2px(mContext, data.getCurrentPos() == 0 ? 0f : 0f) * data.getCurrentPos();
                if (data.getCurrentPos() == 0) {
                    holder.scrollView.fullScroll(View.FOCUS_UP);
                } else {
                    holder.scrollView.scrollBy(left + right, 0);
                }

            }
        }

        // Listeners are attached only on the first bind, when scroll is false, because each click
        // calls setPhoto again with scroll true. All nine slots get a listener, including hidden
        // ones. A tap makes that slot's index current and refreshes the counter, the main photo
        // and the strip.
        if (!scroll) {

            for (int i = 0; i < roundedImageViewList.size(); i++) {
                int finalI = i;
                roundedImageViewList.get(i).setOnClickListener(v -> {
                    data.setCurrentPos(finalI);
                    holder.num.setText(String.format(mContext.getString(R.string.age), data.getCurrentPos() + 1));
                    holder.total.setText(String.format(mContext.getString(R.string.age), data.getPic_list().size() <= 9 ? data.getPic_list().size() : 9));
                    if (data.getCurrentPos() == 0) {
                        GlideUtils.loadImg(holder.photo, data.getUser_avatar());
                    } else {
                        GlideUtils.loadImg(holder.photo, data.getPic_list().get(data.getCurrentPos()));
                    }
                    setPhoto(holder, data, true);
                });
            }
        }
    }

    /**
     * Device width minus 40dp, times 1.6, truncated to an int. For example, 1080 px minus 120 px
     * (40dp at 3x density) gives 960, and 960 × 1.6 gives 1536.
     */
    private int getCardHeight() {
        return (int) ((BaseActivity.deviceWidth - Util.dp2px(Objects.requireNonNull(mContext), 40)) * 1.6);
    }

    /**
     * Holds the row's views after a single lookup when the row is inflated. Each getView call
     * reuses them from the tag.
     */
    class ViewHolder {
        RecyclerView recyclerView;
        ImageView photo;
        TextView total, age, name, hint, distance, location, constellation, num;
        View vipFrame;
        RelativeLayout cardLayout;
        ImageView into;
        LinearLayout picLayout;
        RoundedImageView photo0, photo1, photo2, photo3, photo4, photo5, photo6, photo7, photo8;
        HorizontalScrollView scrollView;
        ImageView isRealPerson;
    }

}
