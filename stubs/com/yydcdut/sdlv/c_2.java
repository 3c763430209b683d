// Stand-in for the slide-and-drag list's drag listener (the library can't be had here, its names
// are shortened): a(position) a drag starts, b(position) the dragged item moved there, c(position)
// it was dropped there.
package com.yydcdut.sdlv;

public interface c_2 {
    void a(int position);

    void b(int position);

    void c(int position);
}
