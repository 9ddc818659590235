package com.cyvaza.android.live.wallet.model;

import com.cyvaza.android.core.http.JsonResponseParser;
import com.cyvaza.android.live.common.model.GsonDefault;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 账单明细: one page of the sub-records of a bill (gift or live records), each tagged by the
 * caller with the list it belongs to and the pay type.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class WalletDetailItemModel extends GsonDefault {

    /**
     * Which detail list a record was loaded for.
     */
    public enum HistoryItemType {
        GIFT, LIVE
    }

    private List<ContentEntity> content = new ArrayList<>();

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    public static class ContentEntity {
        private long uid;
        private HistoryItemType itemType;
        private int payType;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public HistoryItemType getItemType() {
            return itemType;
        }

        public void setItemType(HistoryItemType itemType) {
            this.itemType = itemType;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }
}
