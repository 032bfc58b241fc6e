// Stand-in for the BadgeView library (q.rorbin.badgeview), which no registry here serves.
// Written from the app's callers; only the members they use.
package q.rorbin.badgeview;

/** A number shown over a corner of a target view. */
public interface Badge {

    /** Shows the number; 0 or less hides the badge. */
    Badge setBadgeNumber(int number);

    /** Where over the target the badge sits, as {@link android.view.Gravity} flags. */
    Badge setBadgeGravity(int gravity);

    /** Moves the badge in from its gravity edges, in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    void hide(boolean animate);
}
