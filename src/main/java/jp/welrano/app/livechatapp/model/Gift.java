/*
 * Holds a gift that one user sent, by extending ItemGift with the user's id, a count and two flags
 * named addItem and updateItem. The copying constructors take the id, image, point and label from
 * a given ItemGift through the inherited setters and do not keep the source object.
 */
package jp.welrano.app.livechatapp.model;

public class Gift extends ItemGift{
    private String idUser;
    private int giftCount;
    private boolean addItem;
    private boolean updateItem;

    public Gift() {
    }

    /**
     * Leaves addItem and updateItem at Java's default of false. The gift must not be null, because
     * its getters are called.
     */
    public Gift(ItemGift gift, String idUser, int giftCount) {
        this.idUser = idUser;
        this.giftCount = giftCount;
        setId(gift.getId());
        setImg(gift.getImg());
        setPoint(gift.getPoint());
        setLabel(gift.getLabel());
    }

    public Gift(ItemGift gift, String idUser, int giftCount, boolean addItem, boolean updateItem) {
        this.idUser = idUser;
        this.giftCount = giftCount;
        this.addItem = addItem;
        this.updateItem = updateItem;
        setId(gift.getId());
        setImg(gift.getImg());
        setPoint(gift.getPoint());
        setLabel(gift.getLabel());
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public boolean isAddItem() {
        return addItem;
    }

    public void setAddItem(boolean addItem) {
        this.addItem = addItem;
    }

    public boolean isUpdateItem() {
        return updateItem;
    }

    public void setUpdateItem(boolean updateItem) {
        this.updateItem = updateItem;
    }
}
