/*
 * Tests UriToPath.getRealPathFromUri against four kinds of Uri. A file Uri gives its own path, and
 * a media content Uri is resolved through the provider registered at "media". A media document id
 * of "type:id" is resolved through the same provider. Document ids it cannot map yield null.
 */
package com.galrolor.tennisscore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriToPathTest {

    @Test
    public void picksResolveFromFileContentAndMediaDocumentUris() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // DocumentsContract treats an authority as a document provider only if the package manager
        // lists a provider for PROVIDER_INTERFACE under it. Both authorities are registered so the
        // document Uris below are recognised.
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);

        // For the file scheme the Uri's own path is returned with no lookup.
        assertEquals("/sdcard/a.png", UriToPath.getRealPathFromUri(context, Uri.parse("file:///sdcard/a.png")));
        assertEquals("/sdcard/media/7", UriToPath.getRealPathFromUri(context, Uri.parse("content://media/external/images/media/7")));
        // The id "video:42" is split at the colon, and 42 is looked up in the media provider.
        assertEquals("/sdcard/media/42", UriToPath.getRealPathFromUri(context,
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:42")));
        // A "pdf" prefix is not one the method maps to a media table, so the result is null.
        assertEquals(null, UriToPath.getRealPathFromUri(context,
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "pdf:3")));
        // A downloads document with an "msf:" id is not resolved and yields null.
        assertEquals(null, UriToPath.getRealPathFromUri(context,
                DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:12")));
    }
}
