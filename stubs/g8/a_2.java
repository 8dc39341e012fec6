// Stand-in for the minified socket.io listener type the code names (g8.a_2.a_3): an Emitter.Listener whose a(...) gets the event.
package g8;

import io.socket.emitter.Emitter;

public class a_2 {
    public abstract static class a_3 implements Emitter.Listener {
        public abstract void a(Object... args);

        @Override
        public void call(Object... args) {
            a(args);
        }
    }
}
