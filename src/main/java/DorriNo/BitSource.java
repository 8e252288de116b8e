/*
 * Lets a bit reader ask for more input once its buffer runs dry.
 */
package DorriNo;

import java.io.IOException;

/**
 * Puts more bits into a BitBuffer when its reader has used them all up; the caller supplies it.
 */
interface BitSource {
    void refill() throws IOException;
}
