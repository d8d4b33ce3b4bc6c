/*
 * Holds one listener field typed by an empty marker interface, which the listener class nested in
 * TouchEvent implements.
 */
package com.k3d.engine.api.core.event;

public class ListenerManager{
    public ListenerManager(){
    
    }
    
    EventInterface listener;
    
    public interface EventInterface{}
}
