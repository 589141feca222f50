package unnamed;

/**
 * An easing curve: maps progress to an eased value and gives its slope. Subclasses keep the text
 * they were defined from.
 */
public abstract class EasingFunction {
    public String definition = "identity";

    public abstract double getInterpolation(double x);

    public abstract double getVelocity(double x);

    @Override
    public String toString() {
        return definition;
    }
}
