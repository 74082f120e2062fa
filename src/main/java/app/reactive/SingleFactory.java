/*
 * Declares one method that returns an RxJava Single for a member name, a numeric index and an
 * angle.
 */
package app.reactive;

import rx.Single;

public interface SingleFactory
{Single create(final String memberName, final double index, final double currentAngle);
}
