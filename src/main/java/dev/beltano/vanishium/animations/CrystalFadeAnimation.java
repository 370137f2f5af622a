/*
 * Plays an ice-themed particle and sound effect when a player vanishes and another when they
 * unvanish. Each effect runs as a BukkitRunnable that fires once per tick under the inherited
 * plugin. Vanish draws a 15-tick freeze phase that grows ice around the player, then a 20-tick
 * shatter phase that flings shards outward, then a closing snowflake burst. Unvanish draws 25
 * ticks of crystals converging on the player, then an end-rod burst. Both effects capture the
 * center location once, so they stay where they started even if the player moves.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CrystalFadeAnimation extends AnimationBase {
	@Override
	public void onVanish(Player player) {
		// Raised one block above the feet; every particle offset below is measured from this fixed
		// point.
		Location center = player.getLocation().add(0, 1, 0);
		player.getWorld().playSound(center, Sound.BLOCK_GLASS_BREAK, 1, 1.8f);
		player.getWorld().playSound(center, Sound.BLOCK_AMETHYST_CLUSTER_BREAK, 0.8f, 1.2f);
		
		// The timer starts at once with a period of 1, so ticks 0 to 34 draw frames and the 36th
		// run only plays the finale.
		new BukkitRunnable() {
			int tick = 0;
			final int freezePhase = 15; // główna faza
			final int shatterPhase = 20; // estetyczne rozpadanie
			final int duration = freezePhase + shatterPhase;
			
			@Override
			public void run() {
				// Checked before any drawing, so the finale replaces a frame rather than following
				// one; cancel stops the timer and return skips the increment.
				if (tick >= duration) {
					center.getWorld().spawnParticle(Particle.SNOWFLAKE, center, 50, 0.5, 0.5, 0.5, 0.1);
					player.getWorld().playSound(center, Sound.BLOCK_GLASS_BREAK, 0.8f, 2.0f);
					this.cancel();
					return;
				}
				
				if (tick < freezePhase) {
					// FAZA MROŻENIA - gracz zamienia się w lód
					double freezeProgress = (double) tick / freezePhase;
					
					// Rysuj formujący się kryształ lodu
					for (int i = 0; i < 8; i++) {
						// Eight spokes 45 degrees apart, turning 0.05 radians further each tick.
						double angle = (i * Math.PI / 4) + (tick * 0.05);
						
						// Losowa wysokość, kryształ poszerza się z czasem
						double y = (Math.random() * 2.0);
						// Points between heights 0.8 and 1.5 get 0.15 extra radius, which gives a
						// wider middle band. At tick 6, freezeProgress is 0.4, so r is 0.3 + 0.2 =
						// 0.5, or 0.65 inside that band.
						double baseRadius = 0.3 + (y > 0.8 && y < 1.5 ? 0.15 : 0);
						double crystalLength = freezeProgress * 0.5;
						double r = baseRadius + crystalLength;
						
						double x = Math.cos(angle) * r;
						double z = Math.sin(angle) * r;
						
						// Jasny lód
						Particle.DustOptions iceDust = new Particle.DustOptions(
						Color.fromRGB(180, 220, 255), 1.5f);
						// Subtracting 1 shifts the random 0 to 2 height so the column runs from
						// the feet (center minus 1) to one block above center.
						center.getWorld().spawnParticle(Particle.DUST,
						center.clone().add(x, y - 1, z),
						1, 0.05, 0.05, 0.05, 0, iceDust);
						
						// Efekt świetlny
						if (Math.random() < 0.3) {
							center.getWorld().spawnParticle(Particle.END_ROD,
							center.clone().add(x, y - 1, z),
							1, 0, 0, 0, 0);
						}
					}
					
					// Kryształy na ziemi
					for (int i = 0; i < 12; i++) {
						double angle = (i * Math.PI / 6) + (tick * 0.1);
						// The ground ring grows from radius 0 at tick 0 to 0.8 × 14/15 ≈ 0.75 at
						// tick 14; -0.9 puts it 0.1 above the feet.
						double r = 0.8 * freezeProgress;
						center.getWorld().spawnParticle(Particle.SNOWFLAKE,
						center.clone().add(Math.cos(angle) * r, -0.9, Math.sin(angle) * r),
						1, 0, 0, 0, 0);
					}
					
					// Plays on ticks 0, 5 and 10.
					if (tick % 5 == 0) {
						player.getWorld().playSound(center, Sound.BLOCK_POWDER_SNOW_STEP, 0.5f, 1.5f);
					}
					
				} else {
					// FAZA ROZPADANIA - piękny shatter effect
					double shatterProgress = (tick - freezePhase) / (double) shatterPhase;
					
					// Kryształowe shardy lecące we wszystkich kierunkach
					for (int i = 0; i < 15; i++) {
						double angle = (i * Math.PI * 2 / 15) + (shatterProgress * 0.5);
						// (random − 0.3) × π spans −0.3π to 0.7π, so more shards leave above the
						// horizontal than below.
						double elevation = (Math.random() - 0.3) * Math.PI; // mostly upward
						
						double distance = shatterProgress * 3.0; // shards flying away
						double fadeOut = 1.0 - shatterProgress; // fading as they fly
						
						double x = Math.cos(angle) * Math.cos(elevation) * distance;
						// The extra shatterProgress × 2 lifts the whole cloud as it spreads.
						double y = Math.sin(elevation) * distance + (shatterProgress * 2.0);
						double z = Math.sin(angle) * Math.cos(elevation) * distance;
						
						// Fewer shards are drawn as the effect fades, and each is smaller. At tick
						// 30, fadeOut is 0.25, so about a quarter of the 15 shards appear, each at
						// size 0.3.
						if (Math.random() < fadeOut) {
							// Fragmenty kryształu
							Particle.DustOptions shardDust = createDust(Color.fromRGB(200, 230, 255), 1.2f * (float)fadeOut);
							center.getWorld().spawnParticle(Particle.DUST,
							center.clone().add(x, y, z),
							1, 0.1, 0.1, 0.1, 0, shardDust);
							
							// Dodatkowo czasem błysk
							if (Math.random() < 0.2) {
								center.getWorld().spawnParticle(Particle.END_ROD,
								center.clone().add(x, y, z),
								1, 0, 0, 0, 0.02);
							}
						}
					}
					
					// Spadające śnieżynki
					if (tick % 2 == 0) {
						// On even ticks, five snowflakes appear at random spots within radius 2.
						// Their height drops from 2.0 above center at tick 15 to −0.85 at tick 34.
						for (int i = 0; i < 5; i++) {
							double angle = Math.random() * Math.PI * 2;
							double r = Math.random() * 2.0;
							center.getWorld().spawnParticle(Particle.SNOWFLAKE,
							center.clone().add(Math.cos(angle) * r, 2.0 - shatterProgress * 3.0, Math.sin(angle) * r),
							1, 0, -0.05, 0, 0);
						}
					}
				}
				
				// Only frame-drawing runs reach this line, because the finale branch returns
				// first.
				tick++;
			}
		}.runTaskTimer(plugin, 0L, 1L);
	}
	
	@Override
	public void onUnvanish(Player player) {
		Location center = player.getLocation().add(0, 1, 0);
		player.getWorld().playSound(center, Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 2.0f);
		player.getWorld().playSound(center, Sound.BLOCK_AMETHYST_BLOCK_CHIME, 1, 1.0f);
		
		// Runs 25 drawing ticks (0 to 24), then the finale on the 26th run.
		new BukkitRunnable() {
			int tick = 0;
			final int duration = 25;
			
			@Override
			public void run() {
				if (tick >= duration) {
					center.getWorld().spawnParticle(Particle.END_ROD, center, 30, 0.3, 0.5, 0.3, 0.05);
					player.getWorld().playSound(center, Sound.BLOCK_AMETHYST_CLUSTER_PLACE, 1, 1.5f);
					this.cancel();
					return;
				}
				
				double progress = tick / (double) duration;
				
				// SPEKTAKULARNE FORMOWANIE KRYSZTAŁÓW Z RÓŻNYCH STRON
				for (int i = 0; i < 12; i++) {
					double angle = i * Math.PI / 6;
					angle += tick * 0.2;
					
					// Kryształy zbiegają się do środka
					double startRadius = 3.0;
					// The radius shrinks from 3.0 toward the center, down to 3 × (1 − 24/25) =
					// 0.12 at tick 24.
					double currentRadius = startRadius * (1.0 - progress);
					// Each spoke's height follows a sine wave offset by 0.3 per spoke, so heights
					// stay between −1.5 and 1.5 and differ from spoke to spoke.
					double y = Math.sin(progress * Math.PI + i * 0.3) * 1.5;
					
					double x = Math.cos(angle) * currentRadius;
					double z = Math.sin(angle) * currentRadius;
					
					Particle.DustOptions crystalDust = new Particle.DustOptions(
					Color.fromRGB(180 + (int)(Math.random() * 50), 220, 255), 1.3f);
					
					center.getWorld().spawnParticle(Particle.DUST,
					center.clone().add(x, y, z),
					1, 0.02, 0.02, 0.02, 0, crystalDust);
					
					// Efekt błysku
					if (currentRadius > 0.5) {
						// Only while the radius is above 0.5, that is on ticks 0 to 20. At tick 21
						// the radius is 0.48.
						center.getWorld().spawnParticle(Particle.SNOWFLAKE,
						center.clone().add(x * 1.1, y, z * 1.1),
						1, 0, 0, 0, 0);
					}
				}
				
				// Centralne formowanie - tworzy gracza z kryształów
				for (int i = 0; i < 8; i++) {
					double angle = tick * 0.3 + (i * Math.PI / 4);
					// The ring radius pulses between 0.4 and 0.8.
					double r = 0.6 + Math.sin(tick * 0.2) * 0.2;
					
					center.getWorld().spawnParticle(Particle.END_ROD,
					center.clone().add(Math.cos(angle) * r, -0.8, Math.sin(angle) * r),
					1, 0, 0, 0, 0);
				}
				
				// Plays on ticks 0, 6, 12, 18 and 24.
				if (tick % 6 == 0) {
					player.getWorld().playSound(center, Sound.BLOCK_AMETHYST_BLOCK_STEP, 0.4f, 1.8f);
				}
				
				tick++;
			}
		}.runTaskTimer(plugin, 0L, 1L);
	}
}
