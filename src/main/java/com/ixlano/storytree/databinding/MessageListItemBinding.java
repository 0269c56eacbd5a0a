/*
 * Binds one row of the message list to a MessageListResponse.ListBean: the message's title is
 * shown in the nickname view and its content in the signature view. setMessage, which setVariable
 * also reaches, stores the bean, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings takes and clears the flags under the lock and rewrites both texts
 * when either bit is set. The avatar, time and unread views are only held by id, and this class
 * never writes to them.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.MessageListResponse;

public class MessageListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.unread_iv, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.time, 5);
    }
    @NonNull
    public final ImageView avatar;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final TextView signature;
    @NonNull
    public final TextView time;
    @NonNull
    public final ImageView unreadIv;
    /**
     * Stays null until setMessage runs. A null message makes the next pass write null text to
     * nickname and signature.
     */
    @Nullable
    private MessageListResponse.ListBean mMessage;
    /**
     * Bit 0x1 means the message changed and bit 0x2 means a full refresh. The initial -1 keeps the
     * binding pending until the first pass.
     */
    private long mDirtyFlags = -1;
    public MessageListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags on the root, nickname and signature are cleared after mapping because they served
        // only as markers for mapBindings.
        this.mboundView0.setTag(null);
        this.nickname = (TextView) bindings[1];
        this.nickname.setTag(null);
        this.signature = (TextView) bindings[2];
        this.signature.setTag(null);
        this.time = (TextView) bindings[5];
        this.unreadIv = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the same id that setMessage reports through notifyPropertyChanged. Any other id
        // returns false and leaves the stored message unchanged.
        if (3 == variableId) {
            setMessage((MessageListResponse.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Storing the bean does not touch the views. The texts change when the scheduled
     * executeBindings runs.
     */
    public void setMessage(@Nullable MessageListResponse.ListBean Message) {
        this.mMessage = Message;
        synchronized(this) {
            // The OR keeps a pending 0x2 refresh bit, so one later pass covers both requests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public MessageListResponse.ListBean getMessage() {
        return mMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageTitle = null;
        // The field is read into a local once, so the title and the content come from the same
        // bean even if setMessage runs during the pass.
        com.ixlano.storytree.bean.MessageListResponse.ListBean message = mMessage;
        java.lang.String messageContent = null;
        // For example, a fresh binding holds 0x2, and 0x2 & 0x3 = 2, so null texts are written
        // before any message is set. After only setMessage the flags are 0x1, and the texts are
        // rewritten from the new bean.
        if ((dirtyFlags & 0x3L) != 0) {
                if (message != null) {
                    // read message.title
                    messageTitle = message.getTitle();
                    // read message.content
                    messageContent = message.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nickname, messageTitle);
            TextViewBindingAdapter.setText(this.signature, messageContent);
        }
    }


    @NonNull
    public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, the library inflates and binds in one step, and attachToRoot decides
        // whether the row is added to root.
        return (MessageListItemBinding)DataBindingUtil.<MessageListItemBinding>inflate(inflater, R.layout.message_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.message_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static MessageListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MessageListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/message_list_item_0. Any other view, including one
        // with no tag, fails with its actual tag in the message.
        if (!"layout/message_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageListItemBinding(bindingComponent, view);
    }
}
