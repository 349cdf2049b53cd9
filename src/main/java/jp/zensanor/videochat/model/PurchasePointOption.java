/*
 * Parcelable point option. The parcel order is productId, price, point and then the type name, and
 * the constructor reads fields in exactly the order writeToParcel writes them.
 */
package jp.zensanor.videochat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point purchase option: buy by product id, go to free points, or pay by card.
 */
public class PurchasePointOption implements Parcelable {

    public enum Type {
        PURCHASE, FREE, CARD
    }

    private String productId;
    private int price;
    private int point;
    private Type type;

    protected PurchasePointOption(Parcel in) {
        productId = in.readString();
        price = in.readInt();
        point = in.readInt();
        // An unknown name makes valueOf throw IllegalArgumentException.
        type = Type.valueOf(in.readString());
    }

    public static final Creator<PurchasePointOption> CREATOR = new Creator<PurchasePointOption>() {
        @Override
        public PurchasePointOption createFromParcel(Parcel in) {
            return new PurchasePointOption(in);
        }

        @Override
        public PurchasePointOption[] newArray(int size) {
            return new PurchasePointOption[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeInt(price);
        dest.writeInt(point);
        // type must be set before parceling, since its name is written and a null type throws
        // here.
        dest.writeString(type.name());
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public String getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }

    public int getPoint() {
        return point;
    }

    public Type getType() {
        return type;
    }
}
