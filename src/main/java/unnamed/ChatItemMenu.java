/*
 * Pops up a menu over a chat message or a favorites item, offering add-note, translate, copy and
 * delete buttons that are shown or hidden by message type and sender. showForMessage or
 * showFavoritesMenu must run first. Each one stores the target message, builds or fills a
 * MomentRecord describing it, picks which buttons are visible and places the popup above the
 * target view or in the centre of the screen. Each click then acts on that stored state: add-note
 * and translate call the ChatMessagePresenter, copy puts the record text on the clipboard, and
 * delete removes the TIM message and reports to the ChatMenuListener. onEvent takes its string as
 * a translation, appends it to the message that asked for it and hands that message back to the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.live.R;
import com.tencent.TIMElem;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * Each instance is both the popup and the ItemCallback passed to its own presenter's attachView.
 */
public class ChatItemMenu extends PopupWindow implements ItemCallback {

    /**
     * onMessageSelected receives a message after onEvent has appended its translation.
     * onPositionSelected receives the deleted message's position and the boolean returned by
     * TIMMessage.remove.
     */
    public interface ChatMenuListener {
        void onMessageSelected(ConversationMessage messageBO, int position);
        void onPositionSelected(int position, boolean state);
    }

    private ConversationMessage chatMessage;
    /**
     * Record used by the add-note and copy buttons. showForMessage builds a new one on each call,
     * while showFavoritesMenu uses the caller's record and modifies it.
     */
    private MomentRecord favoritesItem;
    private ChatMessagePresenter presenter;
    private ActionCallback dismissCallback;
    private ChatMenuListener menuListener;
    private TextView addNoteBtn;
    private View addNoteLine;
    private TextView translateBtn;
    private View translateLine;
    private TextView copyBtn;
    private View copyLine;
    private TextView deleteBtn;
    private View menuView = null;
    private GroupBO messageGroup;
    private Context context;
    /**
     * Pixel gap kept between the bottom of the menu and the top of the target; the constructor
     * replaces this default from dimension resources.
     */
    private int offsetAdjust = 80;
    private int imageWidth, imageHeight;
    private int iconSize;
    /**
     * imageUrl and the sizes are reset by each showForMessage. Only a Large image sets them, and add-note
     * for types 2 and 5 zeroes the sizes.
     */
    private String imageUrl = "";
    /**
     * Selects the add-note branch. It holds the chat message type, or the msgType given to
     * showFavoritesMenu, and is -1 until one of them runs.
     */
    private int contentType = -1;
    private int positionType = -1;
    /**
     * Adapter position of the current chat message; onEvent sets it to -1.
     */
    private int messagePosition;
    /**
     * Message that asked for the translation, kept apart from chatMessage so the result lands on
     * it even if the menu has since been reopened for another message.
     */
    private ConversationMessage translateMessage;
    /**
     * Login uid, read once in the constructor; every record built by showForMessage gets it as
     * user_id.
     */
    private long myUid;

    public ChatItemMenu(Context context) {
        this.context = context;
        this.iconSize = this.context.getResources().getDimensionPixelSize(R.dimen.live_chat_adapter_icon_h_w);
        offsetAdjust = context.getResources().getDimensionPixelSize(R.dimen.live_chat_item_menu_pop_pos_adjust_value);
        this.myUid = CurrentUser.getLoginUid();
        presenter = new ChatMessagePresenter();
        presenter.attachView(this);
        LayoutInflater inflate = LayoutInflater.from(context);
        menuView = inflate.inflate(R.layout.live_pop_chat_item_menu_layout, null);
        addNoteBtn = (TextView) menuView.findViewById(R.id.add_note_btn);
        addNoteLine = menuView.findViewById(R.id.add_note_btn_line);
        translateBtn = (TextView) menuView.findViewById(R.id.translate_btn);
        translateLine = menuView.findViewById(R.id.translate_btn_line);
        copyBtn = (TextView) menuView.findViewById(R.id.copy_btn);
        copyLine = menuView.findViewById(R.id.copy_btn_line);
        deleteBtn = (TextView) menuView.findViewById(R.id.delete_btn);
        // Replaces the value read a few lines above, so this resource sets the gap used by both
        // show methods.
        offsetAdjust = context.getResources().getDimensionPixelSize(R.dimen.live_chat_adjust_value);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        addNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before acting, so the popup closes even when no record is set.
                ChatItemMenu.this.dismiss();
                if (favoritesItem != null) {
                    Logger.log(" *** myUid = " + myUid + " *** mFavoritesItemBO.record_id = " + favoritesItem.record_id + " mFavoritesItemBO.record_type = " + favoritesItem.record_type);
                    // Types 1, 2 and 5 send the record to addFavorite, serialized as JSON; other
                    // values do nothing. In showForMessage a text message (type 1) gets
                    // content_type 2 and an image (type 2) gets content_type 1.
                    switch (contentType) {
                        case 1:
                            presenter.addFavorite(favoritesItem.oUid, favoritesItem.record_id,
                                    favoritesItem.record_type, favoritesItem.content_type,
                                    JSON.toJSONString(favoritesItem));
                            break;
                        case 2:
                        case 5:
                            presenter.addFavorite(favoritesItem.oUid, favoritesItem.record_id,
                                    favoritesItem.record_type, favoritesItem.content_type,
                                    JSON.toJSONString(favoritesItem));
                            // Image branches clear the stored sizes after saving; the record's own
                            // width and height fields are not touched here.
                            imageWidth = imageHeight = 0;
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        translateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatItemMenu.this.dismiss();
                if (chatMessage != null) {
                    // A message that onEvent has already marked as translated only gets an info
                    // toast, so this path does not append a second translation.
                    if(chatMessage.isTranslate){
                        ToastUtil.showToast(ChatItemMenu.this.context.getString(R.string.live_translate_info_txt));
                    }else{
                        translateMessage = chatMessage;
                        presenter.translate(ChatItemMenu.this.chatMessage.txtMessage, messagePosition);
                    }
                }
            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatItemMenu.this.dismiss();
                if (favoritesItem != null) {
                    ClipboardHelper clipboardHelper = new ClipboardHelper(ChatItemMenu.this.context);
                    // Copies the record text, which showForMessage takes from the message's
                    // txtMessage.
                    clipboardHelper.copyToClipboard(favoritesItem.text);
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss callback is one-shot and only delete runs it, before the popup
                // closes; it must be set again with setDismissCallback for the next delete.
                if (dismissCallback != null) {
                    dismissCallback.onAction(v);
                    dismissCallback = null;
                }
                ChatItemMenu.this.dismiss();
                if (chatMessage != null) {
                    TIMMessage message = chatMessage.message;
                    if (message != null) {
                        // TIMMessage.remove runs only when a listener is set, and its result goes
                        // straight to onPositionSelected.
                        if (menuListener != null) {
                            menuListener.onPositionSelected(messagePosition, message.remove());
                        }
                    }
                }
            }
        });
    }

    /**
     * Used for type 4 messages: every button and separator except delete is hidden.
     */
    private void showDeleteOnly() {
        addNoteBtn.setVisibility(View.GONE);
        addNoteLine.setVisibility(View.GONE);
        translateBtn.setVisibility(View.GONE);
        translateLine.setVisibility(View.GONE);
        copyBtn.setVisibility(View.GONE);
        copyLine.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Used for gravity 1 favorites: add-note only, with copyLine and delete shown only when
     * isSelf; copy stays hidden.
     */
    private void showFavoriteActions(boolean isSelf) {
        addNoteBtn.setVisibility(View.VISIBLE);
        addNoteLine.setVisibility(View.GONE);
        translateBtn.setVisibility(View.GONE);
        translateLine.setVisibility(View.GONE);
        copyBtn.setVisibility(View.GONE);
        if (isSelf) {
            copyLine.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            copyLine.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Used for gravity 2 favorites: add-note and copy with their separators, plus copyLine and
     * delete only when isSelf.
     */
    private void showFavoriteActionsWithCopy(boolean isSelf) {
        addNoteBtn.setVisibility(View.VISIBLE);
        addNoteLine.setVisibility(View.VISIBLE);
        translateBtn.setVisibility(View.GONE);
        translateLine.setVisibility(View.GONE);
        copyBtn.setVisibility(View.VISIBLE);
        if (isSelf) {
            copyLine.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            copyLine.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Used for text messages: translate, copy and delete are always shown, and add-note only for
     * another user's message.
     */
    private void showMessageActions(boolean isSelf) {
        if (isSelf) {//自己聊天
            addNoteBtn.setVisibility(View.GONE);
            addNoteLine.setVisibility(View.GONE);
        } else {//他人聊天
            addNoteBtn.setVisibility(View.VISIBLE);
            addNoteLine.setVisibility(View.VISIBLE);
        }
        translateBtn.setVisibility(View.VISIBLE);
        translateLine.setVisibility(View.VISIBLE);
        copyBtn.setVisibility(View.VISIBLE);
        copyLine.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Used for image messages: delete is always shown and add-note only for another user's
     * message; translate and copy are hidden.
     */
    private void showImageActions(boolean isSelf) {
        translateBtn.setVisibility(View.GONE);
        translateLine.setVisibility(View.GONE);
        copyBtn.setVisibility(View.GONE);
        copyLine.setVisibility(View.GONE);
        if (isSelf) {//自己聊天
            addNoteBtn.setVisibility(View.GONE);
            addNoteLine.setVisibility(View.GONE);
        } else {//他人聊天
            addNoteBtn.setVisibility(View.VISIBLE);
            addNoteLine.setVisibility(View.VISIBLE);
        }
        deleteBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIndex(int resId) {
        // Shows the given string resource as a short toast centred on the screen.
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows the menu for a favorites item; gravity 1 centers it, 2 places it above the target view.
     */
    public void showFavoritesMenu(View target, int gravity, int msgType, MomentRecord record, int id, boolean isSelf) {
        // record must be non-null, because it is logged at once and then modified in place:
        // record_type is set to id and content_type to the gravity value.
        Logger.log(" *** favoritesItemBO.oUid = " + record.oUid);
        favoritesItem = record;
        contentType = msgType;
        favoritesItem.record_type  = id;
        // With a null target the record and type are still stored but nothing is shown; gravity
        // values other than 1 and 2 likewise show nothing.
        if (target != null) {
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            positionType = gravity;
            switch (gravity) {
                case 1:
                    favoritesItem.content_type = 1;
                    showFavoriteActions(isSelf);
                    showAtLocation(target, Gravity.CENTER, 0, 0);
                    break;
                case 2:
                    favoritesItem.content_type = 2;
                    showFavoriteActionsWithCopy(isSelf);
                    // Measuring first gives the popup's height before it is shown, so it can sit
                    // above the target. Example: target top at y 500, menu 120 px high, gap 20
                    // gives y = 500 - 120 - 20 = 360.
                    menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    showAtLocation(target, Gravity.NO_GRAVITY, location[0], location[1] - menuView.getMeasuredHeight() - offsetAdjust);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * messageBO must be non-null, because its elem is read before any check. The record, image url
     * and sizes are rebuilt on each call, so nothing carries over from the previous message.
     */
    public void showForMessage(View target, ConversationMessage messageBO, int position, boolean isGroupChat, boolean hasGroupInfo, GroupInfo groupInfo) {
        //show (messageBO.type == 1 text);(message.type == 4 delete);(message.type == 2 image);
        chatMessage = messageBO;
        messagePosition = position;
        TIMElem elem = chatMessage.elem;
        favoritesItem = new MomentRecord();
        imageUrl = "";
        imageWidth = imageHeight = 0;
        // With a null target only the fields set above change, and the popup stays hidden.
        if (target != null && chatMessage != null) {
            messageGroup = chatMessage.groupBO;
            UserInfoEntity userInfoEntity = null;
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            // Types other than 1, 2 and 4 leave the button visibility exactly as the previous show
            // left it.
            switch (chatMessage.type) {
                case 1:
                    showMessageActions(chatMessage.isSelf);
                    favoritesItem.content_type = 2;
                    break;
                case 2:
                    favoritesItem.content_type = 1;
                    showImageActions(chatMessage.isSelf);
                    // Type 2 requires a TIMImageElem or the cast throws. Only the first Large
                    // image is used; if there is none, the url and sizes stay empty.
                    List<TIMImage> timImages = ((TIMImageElem) elem).getImageList();
                    for (TIMImage item : timImages) {
                        if (item.getType() == TIMImageType.Large) {
                            Logger.log(" *** image.getUrl() = " + item.getUrl());
                            imageUrl = item.getUrl();
                            imageWidth = (int) item.getWidth();
                            imageHeight = (int) item.getHeight();
                            break;
                        }
                    }
                    break;
                case 4:
                    showDeleteOnly();
                    break;
                default:
                    break;
            }
            if (chatMessage != null) {
                userInfoEntity = chatMessage.userInfoEntity;
                // Owner and record ids are filled only when the message has user info. A group
                // uses groupInfo's owner and group id, a live uses the message's groupBO, and a
                // single chat uses the user info uid for both oUid and record_id without setting
                // record_rel_uid.
                if (userInfoEntity != null) {
                    if (isGroupChat) {
                        if (hasGroupInfo) {//Group
                            if (groupInfo != null) {
                                favoritesItem.record_rel_uid = groupInfo.owner_uid;
                                favoritesItem.oUid = String.valueOf(groupInfo.owner_uid);
                                favoritesItem.record_id = String.valueOf(groupInfo.group_id);
                            }
                        } else { //Live
                            if (messageGroup != null) {
                                favoritesItem.record_rel_uid = messageGroup.uid;
                                favoritesItem.oUid = String.valueOf(messageGroup.uid);
                                favoritesItem.record_id = messageGroup.group_id;
                            }
                        }
                    } else {//Single
                        favoritesItem.oUid = String.valueOf(userInfoEntity.getUid());
                        favoritesItem.record_id = String.valueOf(userInfoEntity.getUid());//接收方
                    }
                }
                // These fields and record_type are set even without user info; record_type is 5
                // for a group, 4 for a live and 3 for a single chat.
                favoritesItem.user_id = myUid;
                favoritesItem.text = messageBO.txtMessage;
                favoritesItem.imageurl = imageUrl;
                favoritesItem.width = imageWidth;
                favoritesItem.height = imageHeight;
                contentType = chatMessage.type;
                Logger.log(" *** mContentType = " + contentType);
                if (isGroupChat) { //Group or Live
                    if (hasGroupInfo) {//Group
                        favoritesItem.record_type = 5;
                    } else { //Live
                        favoritesItem.record_type = 4;
                    }
                } else { //Single chat
                    favoritesItem.record_type = 3;
                }
            }
            // The user's own messages shift right by half the target width. Example: target at x
            // 100, width 400, icon size 40 gives an own-message x of 100 + 200 - 40 = 260 and
            // another user's x of 100 - 40 = 60; in both cases y is the target top minus the menu
            // height and the gap.
            menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (messageBO.isSelf) {
                showAtLocation(target, Gravity.NO_GRAVITY, location[0] + target.getWidth() / 2 - iconSize, location[1] - menuView.getMeasuredHeight() - offsetAdjust);
            } else {
                showAtLocation(target, Gravity.NO_GRAVITY, location[0] - iconSize, location[1] - menuView.getMeasuredHeight() - offsetAdjust);
            }
        }
    }

    /**
     * Replaces any callback that a delete has not yet used.
     */
    public void setDismissCallback(ActionCallback callback) {
        dismissCallback = callback;
    }

    public void setMenuListener(ChatMenuListener listener) {
        this.menuListener = listener;
    }

    /**
     * msg is appended to the requesting message's text after a CRLF, so the original text stays on
     * the first line and the translation follows below it.
     */
    @Override
    public void onEvent(String msg, int index) {
        Logger.log(" *** result = " + msg + " *** index = " + index);
        if (menuListener != null) {
            // The message that requested the translation is used only when a listener is set. The
            // state is cleared either way, so the next translate needs a new showForMessage.
            translateMessage.txtMessage += "\r\n"+msg;
            translateMessage.isTranslate = true;
            menuListener.onMessageSelected(translateMessage, index);
            Logger.log(" *** mMessageBO.txtMessage = " + translateMessage.txtMessage);
        }
        // With chatMessage cleared, delete still closes the popup and runs the dismiss callback,
        // but it removes nothing until showForMessage runs again.
        chatMessage = null;
        messagePosition = -1;
    }

    @Override
    public void onCount(int size) {
        // Only a size of 0 does anything: it shows the live_can_not_be_trans_txt toast; every
        // other size is ignored.
        switch (size) {
            case 0:
                ToastUtil.showResToast(R.string.live_can_not_be_trans_txt);
                break;
            default:
                break;
        }
    }

    /**
     * Run once by the delete button and given the clicked view.
     */
    public interface ActionCallback {
        public void onAction(View view);
    }
}
