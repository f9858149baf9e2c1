/*
 * Checks one UrlBuilder case: on a URL with a query and a fragment, uuid joins right after the
 * existing query and appended values are percent-encoded.
 */
package cc.clip.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlBuilderTest
{
	@Test
	public void uuidComesFirstAfterAnExistingQueryAndValuesAreEncoded()
	{
		String url = new UrlBuilder("http://127.0.0.1:8080/v1/photo/orders?lang=ja#top", "u-1")
				.appendParam("comment", "a b&c")
				.build();
		// The space becomes %20, the & becomes %26, and #top stays last.
		assertEquals("http://127.0.0.1:8080/v1/photo/orders?lang=ja&uuid=u-1&comment=a%20b%26c#top", url);
	}
}
