/*
 * Starts the launcher's category screen and waits until its grid, featured title and first
 * featured photo are loaded. It then prints every visible text under the content frame and saves
 * the whole window as a PNG. Native graphics mode makes drawing produce real pixels. The
 * qualifiers fix the screen at 411 by 731 dp at xhdpi, two pixels per dp.
 */
package za.co.pelnovio.ecommerceframework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import za.co.pelnovio.ecommerceframework.presentation.category.CategoryActivity;

/**
 * The app's start (README): the launcher activity under Robolectric against the backend
 * stand-in. Prints the home screen's texts and writes target/home-screen.png. Left out of the test
 * run; run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        CategoryActivity home = start(CategoryActivity.class);
        RecyclerView grid = home.findViewById(R.id.rvCategory);
        TextView title = home.findViewById(R.id.tvFeatureProductDetailTitle);
        // The grid's adapter and the featured title are filled separately, so the wait needs both.
        waitFor("the home screen", () -> grid.getAdapter() != null && title.getText().length() > 0);
        ImageView photo = home.findViewById(R.id.ivPagerProductImage);
        waitFor("the first featured photo", () -> photo.getDrawable() != null);
        System.out.println("== Home screen ==");
        printTexts(home.findViewById(R.id.contentFrame));
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands under target in the working directory, which must
        // already exist.
        File file = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order; a view that is not VISIBLE is skipped with its
     * whole subtree, and any TextView subclass with text, buttons included, is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
