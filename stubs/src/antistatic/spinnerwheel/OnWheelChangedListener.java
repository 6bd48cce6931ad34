// Small working replacement of the antistatic spinnerwheel listener, which no registry serves: told
// each time a wheel's current item changes, while it scrolls too.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
