package unnamed;

/** The {@link SingleSource} stream under the name the settings screen uses (EventStream.create). */
public abstract class EventStream<T> extends SingleSource<T> {
}
