/*
 * Opens the coin-flip intro screen at the end of the title screen's init, passing the title screen
 * along, unless the config file disables it.
 */
package de.fenvodex.luckycoin.mixin.client;

import de.fenvodex.luckycoin.client.CoinFlipIntroScreen;
import de.fenvodex.luckycoin.client.LuckyCoinConfig;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin extends Screen {
    /**
     * The flag is static, so the intro opens at most once while the game runs, however often the
     * title screen's init runs again.
     */
    @Unique
    private static boolean luckyCoinIntro$shown;

    protected TitleScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void luckyCoinIntro$open(CallbackInfo ci) {
        if (luckyCoinIntro$shown || !LuckyCoinConfig.isEnabled()) {
            return;
        }
        luckyCoinIntro$shown = true;
        minecraft.gui.setScreen(new CoinFlipIntroScreen(this));
    }
}
