package unnamed;

/**
 * Copies the source value of the context holder into its state.
 * 
 */
public class ValueBinder extends BaseBinder
{
    public ValueBinder( ContextHolder contextHolder )
    {
        super( contextHolder ) ;
    }
    
    
    public void apply( Event event )
    {
        // The holder must be a StateContextHolder, or the cast throws ClassCastException before
        // anything is copied.
        ContextHolder holder = this.contextHolder ;
        ( (StateContextHolder) holder ).state.value = holder.source.getValue() ;
        
        // applied becomes true only after the copy succeeds; the event itself is not read.
        applied = true ;
    }
}
