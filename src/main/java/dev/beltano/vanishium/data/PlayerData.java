/*
 * Holds one player's vanish settings as a mutable set of nine fields: one string and eight
 * booleans. Each field is read and written through its own getter and setter, with no checks. The
 * copy constructor takes an independent snapshot of another instance.
 */
package dev.beltano.vanishium.data;

public class PlayerData {
    private boolean vanished;
    private String animation;
    private boolean silentJoin;
    private boolean silentLeave;
    private boolean fakeJoin;
    private boolean fakeLeave;
    private boolean autoVanish;
    private boolean pickupItems;
    private boolean placeBreak;

    /**
     * Leaves every boolean false and the animation null, so a fresh instance starts not vanished
     * and with every toggle off.
     */
    public PlayerData() {
    }

    // Copy constructor
    public PlayerData(PlayerData other) {
        // Copies field by field. Every field is a primitive or an immutable String, so setters
        // called later on either object never affect the other. A null argument throws
        // NullPointerException here.
        this.vanished = other.vanished;
        this.animation = other.animation;
        this.silentJoin = other.silentJoin;
        this.silentLeave = other.silentLeave;
        this.fakeJoin = other.fakeJoin;
        this.fakeLeave = other.fakeLeave;
        this.autoVanish = other.autoVanish;
        this.pickupItems = other.pickupItems;
        this.placeBreak = other.placeBreak;
    }

    // Vanished
    public boolean isVanished() {
        return vanished;
    }

    public void setVanished(boolean vanished) {
        this.vanished = vanished;
    }

    // Animation
    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        // Any value, including null, is stored as given with no validation.
        this.animation = animation;
    }

    // Silent Join/Leave
    public boolean isSilentJoin() {
        return silentJoin;
    }

    public void setSilentJoin(boolean silentJoin) {
        this.silentJoin = silentJoin;
    }

    public boolean isSilentLeave() {
        return silentLeave;
    }

    public void setSilentLeave(boolean silentLeave) {
        this.silentLeave = silentLeave;
    }

    // Fake Join/Leave
    public boolean isFakeJoin() {
        return fakeJoin;
    }

    public void setFakeJoin(boolean fakeJoin) {
        this.fakeJoin = fakeJoin;
    }

    public boolean isFakeLeave() {
        return fakeLeave;
    }

    public void setFakeLeave(boolean fakeLeave) {
        this.fakeLeave = fakeLeave;
    }

    // Auto Vanish
    public boolean isAutoVanish() {
        return autoVanish;
    }

    public void setAutoVanish(boolean autoVanish) {
        this.autoVanish = autoVanish;
    }

    // Pickup Items
    public boolean isPickupItems() {
        return pickupItems;
    }

    public void setPickupItems(boolean pickupItems) {
        this.pickupItems = pickupItems;
    }

    // Place Break
    public boolean isPlaceBreak() {
        return placeBreak;
    }

    public void setPlaceBreak(boolean placeBreak) {
        this.placeBreak = placeBreak;
    }
}
