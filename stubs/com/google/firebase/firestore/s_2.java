// Stand-in for a Firestore listener registration: remove() stops the listener.
package com.google.firebase.firestore;

public interface s_2 {
   void remove();
}
