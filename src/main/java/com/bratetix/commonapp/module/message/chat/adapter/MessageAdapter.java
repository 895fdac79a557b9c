/*
 * Binds ChatTable rows to chat bubble views, choosing one of fourteen layouts from the message
 * type and whether the row was sent (issend). getItemViewType maps that pair to a view type and
 * createItemView inflates the matching layout. afterBindViewHolder then fills the avatar, time and
 * resend state before handing off to a per-type show method. Clicks go through ItemClickListener,
 * which opens picture or location screens, plays voice, posts gift events, checks invite tickets
 * or asks chatItemListener to resend. Voice state (animationDrawable, animationHolder) is shared
 * by the click handler, startVoiceAnimate and stopVoiceAnimate, so only the last tapped voice
 * bubble is tracked; setActivity must be called before any click that launches a screen or checks
 * a ticket.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.message.chat.GiftItemEvent;
import com.bratetix.commonapp.module.message.chat.PicReviewCountItem;
import com.bratetix.commonapp.module.message.chat.emoji.EmojiSpanHelper;
import com.bratetix.commonapp.module.message.MessageDataManager;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.largepic.LocationItem;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.smack.element.Invite1v1InfoElement;
import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.MediaPlayerUtil;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends BaseAdapter<Holder, ChatTable> {
    /**
     * Receives resend requests for failed messages; while it is null, tapping resend does nothing.
     */
    private ChatItemListener chatItemListener;
    /**
     * Avatar URLs that showCommon loads for sent and received rows; they stay null until
     * setSelfAvatar and setRemoteAvatar are called.
     */
    private String selfAvatar;
    private String remoteAvatar;
    /**
     * Used to launch screens and by checkTicket, which casts it to BaseActivity and uses its
     * Application.
     */
    private Activity mActivity;
    /**
     * Created on the first ticket check and reused after that.
     */
    private MessageDataManager messageHelper;

    /**
     * Frame animation and holder of the voice bubble tapped last; each voice tap replaces them,
     * and startVoiceAnimate and stopVoiceAnimate read them.
     */
    private AnimationDrawable animationDrawable;
    private Holder animationHolder;

    /**
     * Emoji lookup passed to EmojiSpanHelper; when it is null or empty, text is shown without
     * emoji parsing.
     */
    private HashMap<String, String> emojiInfos;

    /**
     * Weak keys on the gift ImageView let a recycled view's endless pulse be cancelled before a
     * new one starts, without keeping discarded views reachable.
     */
    private WeakHashMap<ImageView, AnimatorSet> giftAnimators = new WeakHashMap<>();

    /**
     * Leaves emojiInfos null, so text messages skip emoji parsing.
     */
    public MessageAdapter(Context context, ArrayList<ChatTable> datas) {
        super(context, datas);
    }

    public MessageAdapter(Context context, ArrayList<ChatTable> datas, HashMap<String, String> emojiInfos) {
        super(context, datas);
        this.emojiInfos = emojiInfos;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {// 文本 自己
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_txt, parent, false);
        }
        if (viewType == 1) {// 图片 自己
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_pic, parent, false);
        }
        if (viewType == 2) {// 语音 自己
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_voice, parent, false);
        }
        if (viewType == 3) {// 礼物 自己
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_gift, parent, false);
        }
        if (viewType == 4) {// 文本 别人
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_txt, parent, false);
        }
        if (viewType == 5) {// 图片 别人
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_pic, parent, false);
        }
        if (viewType == 6) {// 语音 别人
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_voice, parent, false);
        }
        if (viewType == 7) {// 礼物 别人
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_gift, parent, false);
        }
        if (viewType == 8) {// 地址 自己
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_location, parent, false);
        }
        if (viewType == 9) {// 地址 别人
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_location, parent, false);
        }
        if (viewType == 10) {// 通知 自己
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_inform, parent, false);
        }
        if (viewType == 11) {// 通知 别人
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_inform, parent, false);
        }
        if (viewType == 12) {// 邀请 自己
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_invite_1v1, parent, false);
        }
        if (viewType == 13) {// 邀请 别人
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_invite_1v1, parent, false);
        }
        return null;
    }

    @Override
    protected Holder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new Holder(view);
    }

    @Override
    protected void afterBindViewHolder(Holder holder, int position) {
        ChatTable data = getItem(position);
        if (data.type != 5) {// 通知消息不显示头像和时间
            showCommon(holder, position, data);
        }

        if (data.type == 0) {
            showTxt(holder, position, data);
            return;
        }
        if (data.type == 1) {
            showPic(holder, position, data);
            return;
        }
        if (data.type == 2) {
            showVoice(holder, position, data);
            return;
        }
        if (data.type == 3) {
            showGift(holder, position, data);
            return;
        }
        if (data.type == 4) {
            showLocation(holder, position, data);
            return;
        }
        if (data.type == 5) {
            showInform(holder, data);
            return;
        }
        if (data.type == 6) {
            showInvite1v1(holder, data);
            return;
        }
        // the other types (a dispatch invite, 7) have the text layout (getItemViewType)
        showTxt(holder, position, data);

    }

    @Override
    public int getItemViewType(int position) {
        ChatTable data = getItem(position);
        if (data.issend) {// 0文字 1图片 2语音 3礼物(地址是4)
            if (data.type == 0) {
                return 0;
            }
            if (data.type == 1) {
                return 1;
            }
            if (data.type == 2) {
                return 2;
            }
            if (data.type == 3) {
                return 3;
            }
            if (data.type == 4) {
                return 8;
            }
            if (data.type == 5) { // 通知
                return 10;
            }
            if (data.type == 6) { // 邀请
                return 12;
            }

            return 0;
        } else {
            if (data.type == 0) {
                return 4;
            }
            if (data.type == 1) {
                return 5;
            }
            if (data.type == 2) {
                return 6;
            }
            if (data.type == 3) {
                return 7;
            }
            if (data.type == 4) {
                return 9;
            }
            if (data.type == 5) { // 通知
                return 11;
            }
            if (data.type == 6) { // 邀请
                return 13;
            }
            return 4;
        }
    }

    /**
     * Loads the avatar for the row's side, shows the time only when needShowTime allows it, and
     * shows the resend control when success is false. INVISIBLE keeps the hidden views' layout
     * space.
     */
    private void showCommon(Holder holder, int position, ChatTable data) {
        // showAvatar
        if (data.issend) {
            ImageLoader.loadImage(getContext(), holder.iv_avatar, selfAvatar);
        } else {
            ImageLoader.loadImage(getContext(), holder.iv_avatar, remoteAvatar);
        }

        // showTime
        if (needShowTime(position)) {
            holder.tv_time.setText(DateUtil.formatDate(data.time, "MM-dd HH:mm"));
            holder.tv_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_time.setVisibility(View.INVISIBLE);//设置为隐藏
        }

        if (data.success) {
            holder.v_resend.setVisibility(View.INVISIBLE);//设置为隐藏
        } else {
            holder.v_resend.setVisibility(View.VISIBLE);
        }

        // The listener is attached even on successful rows; onClick routes it by view id to
        // chatItemListener.onResend.
        holder.v_resend.setOnClickListener(new ItemClickListener(data, holder));
    }

    private void showTxt(Holder holder, int position, ChatTable data) {
        // Emoji spans are drawn at 30dp; if parsing returns null, the raw text is shown instead.
        if (emojiInfos != null && emojiInfos.size() > 0) {
            SpannableString spannableString = new SpannableString(data.text);
            Spannable spannable = EmojiSpanHelper.parseEmoji(getContext(), spannableString, data.text, DisplayUtil.dip2px(30.0f, getContext()), emojiInfos);
            if (spannable != null) {
                holder.tv_text.setText(spannable);
            } else {
                holder.tv_text.setText(data.text);
            }
        } else {
            holder.tv_text.setText(data.text);
        }
    }

    private void showPic(Holder holder, int position, ChatTable data) {
        // reviewcount decides the image. A negative value loads the real file, 0 shows the
        // destroyed placeholder, and a positive value shows the tap-to-view placeholder. For
        // example, reviewcount 2 shows the placeholder, and a tap opens the viewer with count 2.
        int reviewCount = data.reviewcount;
        if (reviewCount < 0) {
            ImageLoader.loadImage(getContext(), holder.iv_pic, data.file);
        } else if (reviewCount == 0) {
            holder.iv_pic.setImageResource(R.drawable.chat_review_destroyed);
        } else if (reviewCount > 0) {
            holder.iv_pic.setImageResource(R.drawable.chat_review_click);
        }

        // tv_text is checked for null before use.
        if (holder.tv_text != null) {
            if (data.isScreenshoted) {// 已被截屏时显示text
                holder.tv_text.setVisibility(View.VISIBLE);
                holder.tv_text.setText(data.text);
            } else {
                holder.tv_text.setVisibility(View.GONE);
            }
        }
        // Only picture rows pass position, which the viewer receives along with the review count.
        holder.bubbleLL.setOnClickListener(new ItemClickListener(data, holder, position));
    }

    private void showVoice(Holder holder, int position, ChatTable data) {
        // interval is divided by 1000 and truncated, so 4500 is shown as 4 followed by a double
        // quote.
        int second = (int) (data.interval / 1000);
        holder.tv_interval.setText(second + "\"");

        holder.bubbleLL.setOnClickListener(new ItemClickListener(data, holder));
    }

    private void showGift(Holder holder, int position, ChatTable data) {
        ImageLoader.loadImage(getContext(), holder.iv_pic, ApiUrls.getImageUrl(data.giftpic));
        holder.tv_text.setText(data.giftname);
        // The pulse restarts on every bind, and any earlier pulse on this view is cancelled first.
        animateGiftPic(holder.iv_pic);
        holder.bubbleLL.setOnClickListener(new ItemClickListener(data, holder));

    }

    private void showLocation(Holder holder, int position, ChatTable data) {
        ImageLoader.loadImage(getContext(), holder.iv_pic, data.file);
        holder.tv_text.setText(data.text);
        holder.bubbleLL.setOnClickListener(new ItemClickListener(data, holder));
    }

    private void showInform(Holder holder, ChatTable data) {

    }

    private void showInvite1v1(Holder holder, ChatTable data) {
        // iv_pic is checked for null before use; the flag in valied picks the valid or invalid
        // ticket image.
        if (holder.iv_pic != null) {
            if (Invite1v1InfoElement.isFlagOn(data.valied)) {
                holder.iv_pic.setImageResource(R.drawable.invite_1v1_ticket_valid);
            } else {
                holder.iv_pic.setImageResource(R.drawable.invite_1v1_ticket_invalid);
            }
        }

        holder.bubbleLL.setOnClickListener(new ItemClickListener(data, holder));
    }

    /**
     * 是否显示时间
     */
    private boolean needShowTime(int position) {
        // The first row always shows its time. For other rows, the gap to the previous row, taken
        // as milliseconds, becomes whole minutes and must exceed 15: 16 min 30 s gives 16 and
        // shows, while 15 min 59 s gives 15 and hides. abs makes the order of the two rows
        // irrelevant.
        if (position == 0) {
            return true;
        }
        long time = getDatas().get(position - 1).time;
        long currentTime = getDatas().get(position).time;
        long delta = currentTime - time;
        delta = Math.abs(delta / 1000 / 60);
        if (delta > 15) {// 间隔超过15分钟时显示
            return true;
        }
        return false;
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
    }

    public void setRemoteAvatar(String remoteAvatar) {
        this.remoteAvatar = remoteAvatar;
    }

    private void animateGiftPic(ImageView iv_pic) {
        // Cancelling the old set stops its infinite repeats; without this, a recycled view would
        // run several pulses at once.
        AnimatorSet oldSet = giftAnimators.get(iv_pic);
        if (oldSet != null) {
            oldSet.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // Scales from 1.0 to 0.7 and back over 950 ms, repeating forever in X and Y together.
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(iv_pic, "scaleX", 1.0f, 0.7f, 1.0f).setDuration(950);
        scaleInX.setRepeatMode(ValueAnimator.RESTART);
        scaleInX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(iv_pic, "scaleY", 1.0f, 0.7f, 1.0f).setDuration(950);
        scaleInY.setRepeatMode(ValueAnimator.RESTART);
        scaleInY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.playTogether(scaleInX, scaleInY);//设置动画
        giftAnimators.put(iv_pic, animatorSet);
        animatorSet.start();//启动动画
    }

    public void setChatItemListener(ChatItemListener listener) {
        this.chatItemListener = listener;
    }

    /**
     * One class serves both the bubble and the resend control, and onClick tells them apart by
     * view id. position stays 0 unless the three-argument constructor is used.
     */
    private class ItemClickListener implements View.OnClickListener {
        private ChatTable data;
        private int position;
        private Holder holder;

        public ItemClickListener(ChatTable data, Holder holder) {
            this.data = data;
            this.holder = holder;
        }

        public ItemClickListener(ChatTable data, Holder holder, int position) {
            this.data = data;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bubbleLL) {
                if (data.type == 1) {
                    // A destroyed picture (reviewcount 0) cannot be opened.
                    if (data.reviewcount != 0) {
                        Intent intent = new Intent();
                        PicItem picItem = new PicItem();
                        picItem.large = data.file;
                        picItem.thum = data.file;
                        intent.putExtra("PICPATH", picItem);
                        PicReviewCountItem countItem = new PicReviewCountItem();
                        countItem.reviewCount = data.reviewcount;
                        countItem.itemPosition = position;
                        intent.putExtra("reviewcount", countItem);
                        ActivityRegistry.getActivity("LARGEPICACTIVITY").startActivity(mActivity, intent);
                    }

                } else if (data.type == 2) {
                    // Resets the voice bubble that was animating before to its first frame and
                    // static icon, then tracks this bubble instead. The new animation is not
                    // started here; startVoiceAnimate does that.
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                    if (animationHolder != null) {
                        animationHolder.iv_anim.setVisibility(View.GONE);
                        animationHolder.iv_voice.setVisibility(View.VISIBLE);
                    }
                    ImageView iv_anim = holder.iv_anim;
                    // Relies on iv_anim holding an AnimationDrawable; otherwise the cast throws.
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_anim.getDrawable();
                    MessageAdapter.this.animationDrawable = animationDrawable;
                    MessageAdapter.this.animationHolder = holder;
                    MediaPlayerUtil.getInstance().play(data.file);

                } else if (data.type == 3) {
                    GiftItemEvent giftItemEvent = new GiftItemEvent();
                    giftItemEvent.giftId = data.giftid;
                    // Gift taps are posted as events instead of being handled here.
                    EventBus.getDefault().post(giftItemEvent);
                } else if (data.type == 4) {
                    Intent intent = new Intent();
                    LocationItem item = new LocationItem();
                    item.lat = data.lat;
                    item.lng = data.lng;
                    intent.putExtra("ENABLELOCATION", item);
                    intent.putExtra("MODE", 3);
                    ActivityRegistry.getActivity("AMAPGETLOCATIONACTIVITY").startActivity(mActivity, intent);
                } else if (data.type == 6) {
                    // Taps on an invalid ticket are ignored.
                    if (Invite1v1InfoElement.isFlagOn(data.valied)) {
                        checkTicket(data);
                    }
                }
            } else if (id == R.id.v_resend) {
                if (chatItemListener != null) {
                    chatItemListener.onResend(data);
                }
            }


        }
    }

    public AnimationDrawable getAnimationDrawable() {
        return animationDrawable;
    }

    /**
     * Swaps the tracked bubble to its animated image and starts the frames; each step is skipped
     * when its field is null.
     */
    public void startVoiceAnimate() {
        if (animationHolder != null) {
            if (animationHolder.iv_anim != null) {
                animationHolder.iv_anim.setVisibility(View.VISIBLE);
            }
            if (animationHolder.iv_voice != null) {
                animationHolder.iv_voice.setVisibility(View.GONE);
            }
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Clears animationDrawable, so a later startVoiceAnimate does nothing until another voice
     * bubble is tapped; animationHolder is kept.
     */
    public void stopVoiceAnimate() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            animationDrawable = null;
        }
        if (animationHolder != null) {
            if (animationHolder.iv_anim != null) {
                animationHolder.iv_anim.setVisibility(View.GONE);
            }
            if (animationHolder.iv_voice != null) {
                animationHolder.iv_voice.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkTicket(ChatTable data) {
        // Needs setActivity to have been given a BaseActivity first; passes the row's ticket_id
        // and id to checkChatRoomValid.
        if (messageHelper == null) {
            messageHelper = new MessageDataManager(mActivity.getApplication());
        }
        messageHelper.checkChatRoomValid((BaseActivity) mActivity, data.ticket_id, data.id);
    }
}
