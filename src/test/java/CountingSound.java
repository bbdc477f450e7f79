import com.nokia.mid.sound.Sound;

/** A sound that counts the times it is played. */
class CountingSound extends Sound {

    int plays = 0;

    CountingSound() {
        super(new byte[1], FORMAT_WAV);
    }

    public void play(int loops) {
        ++plays;
    }
}
